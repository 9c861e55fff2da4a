/*
 * Replays a script of touch, key and timing steps against a GameHost and prints the game state
 * plus the host's text list after each step. The window size comes from play.size, with 800x480 as
 * the default, and the script path comes from play.input. The host is shown and run for 1000
 * before the first report. Each script line goes through step(), which turns its words into one
 * GameHost call, and then through report(), which prints one line.
 */
package com.renverex.diskusdemo;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game under Robolectric from an input file, one step a line:
 * mvn -q test -Dtest=Play -Dplay.input=FILE [-Dplay.size=WxH]
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		String[] size = System.getProperty("play.size", "800x480").split("x");
		GameHost host = new GameHost(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
		host.show();
		report("start", host, host.run(1000));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play.input")))) {
			String[] word = line.trim().split("\\s+");
			// Blank lines and lines starting with # are skipped.
			if (line.trim().isEmpty() || line.trim().startsWith("#")) {
				continue;
			}
			// A wrong command, a wrong argument count, an unknown key or an unparsable number all
			// land here, because NumberFormatException is an IllegalArgumentException; the line is
			// printed as unreadable and skipped.
			try {
				step(host, word);
			} catch (IllegalArgumentException e) {
				System.out.println("cannot read: " + line);
				continue;
			}
			// After a hide step, the report uses host.texts() instead of host.frame().
			report(line.trim(), host, word[0].equals("hide") ? host.texts() : host.frame());
		}
		host.hide();
	}

	private static void step(GameHost host, String[] word) {
		float[] n = new float[word.length - 1];
		// For key, the single word is a key name, so number parsing is skipped and n stays filled
		// with zeros.
		for (int i = 1; i < word.length && !word[0].equals("key"); i++) {
			n[i - 1] = Float.parseFloat(word[i]);
		}
		// The command name and argument count pick the case together, so "drag 10 20 30 40"
		// becomes drag/4; any other count falls to default.
		switch (word[0] + "/" + n.length) {
			case "tap/2": host.tap(n[0], n[1]); break;
			case "drag/4": host.drag(n[0], n[1], n[2], n[3]); break;
			case "press/3": host.press(n[0], n[1], (long) n[2]); break;
			case "pinch/8": host.pinch(n[0], n[1], n[2], n[3], n[4], n[5], n[6], n[7]); break;
			case "wait/1": host.run((long) n[0]); break;
			case "hide/0": host.hide(); break;
			case "show/0": host.show(); break;
			case "key/1":
				// A name such as BACK is looked up as KEYCODE_BACK.
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + word[1]);
				if (code == KeyEvent.KEYCODE_UNKNOWN) {
					throw new IllegalArgumentException(word[1]);
				}
				host.key(code);
				break;
			default: throw new IllegalArgumentException(word[0]);
		}
	}

	private static void report(String step, GameHost host, List<String> texts) {
		System.out.println(step + " | state " + host.state() + " | " + String.join(" / ", texts));
	}
}
