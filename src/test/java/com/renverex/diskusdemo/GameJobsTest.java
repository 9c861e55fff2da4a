package com.renverex.diskusdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	private GameHost host;

	@Before
	public void start() {
		host = new GameHost(800, 480);
		host.show();
	}

	@After
	public void stop() {
		host.hide();
	}

	@Test
	public void startShowsTheMainMenu() {
		assertTrue(host.frame().contains("initializing ... please wait"));
		List<String> texts = host.run(200);
		System.out.println(texts);
		assertEquals(2, host.state());
		assertTrue(texts.contains("diskus"));
		assertTrue(texts.contains("play"));
	}
}
