/*
 * Tests the single-track plug-in, where spawns are set one by one and the finish line is a row of
 * redstone blocks at x 20. race() writes config.yml and restarts the server so enable reads it. It
 * then sets one spawn per index at 10 64 2i, with a finish block under 20 64 2i. The tests cover
 * help, setting and counting spawns, joining until full, the countdown and its config values,
 * holding racers still before GO!, and the finish and win messages.
 */
package me.Tellenor.Racer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class RacerTest extends ServerTest {

	/** Restarts with this config.yml, spawns at 10 64 0, 10 64 2, ... and a finish line at x 20. */
	void race(String config, int spawns) throws Exception {
		// Written before the restart, so the new plug-in reads this config on enable.
		Files.writeString(Path.of("plugins/Racer/config.yml"), config);
		restart();
		server.run("connect Alice", "op Alice", "connect Bob", "connect Carol", "connect Dave");
		for (int i = 0; i < spawns; i++) {
			// Spawn i is at 10 64 2i, and its finish block lies one below 20 64 2i on the same
			// row.
			server.run("move Alice 10 64 " + 2 * i, "Alice /race setspawn", "block 20 63 " + 2 * i + " REDSTONE_BLOCK");
		}
	}

	@Test
	void enableWritesTheConfigAndReadsTheSpawns() throws Exception {
		assertEquals("[Race] has been enabled!", server.out.get(0));
		assertTrue(new File("plugins/Racer/config.yml").exists());
		server.run("connect Alice", "op Alice", "Alice /race setspawn");
		restart();
		// Spawns set before the restart are read again on enable.
		assertTrue(server.run("connect Bob", "Bob /race spawns").contains("There is only 1 spawn set."));
	}

	@Test
	void helpListsTheCommands() throws Exception {
		server.run("connect Bob");
		assertTrue(server.run("Bob /race").endsWith("[Bob] [Race] /race spawns - See how many spawns are set"));
		// An unknown subcommand gets the same command list as a bare /race.
		assertTrue(server.run("Bob /race foo").contains("[Bob] [Race] /race setspawn - Set the startpoint of the race\n"));
	}

	@Test
	void operatorsSetSpawnsAndAnyoneCountsThem() throws Exception {
		server.run("connect Alice", "connect Bob", "op Alice");
		assertTrue(server.run("Bob /race spawns").contains("There are no spawns set."));
		// A non-op's setspawn is refused and adds no spawn.
		assertTrue(server.run("Bob /race setspawn", "Bob /race spawns").contains("Only OP's can set the spawnpoint.\n"
				+ "[Bob] [Race] There are no spawns set."));
		assertTrue(server.run("Alice /race setspawn").contains("Spawn point set."));
		assertTrue(server.run("Alice /race setspawn", "Bob /race spawns").endsWith("There are 2 spawns set."));
	}

	@Test
	void joinTakesTheNextFreeSpawnUntilFull() throws Exception {
		race("", 0);
		// With no spawns, a join is refused; race then restarts with two spawns.
		assertTrue(server.run("Bob /race join").contains("There are no spawns set!"));
		race("", 2);
		assertTrue(server.run("Bob /race list").contains("Nobody is racing."));
		// The first joiner gets the first spawn, 10 64 0, and Carol below gets 10 64 2.
		assertEquals("[Bob] [Race] You joined the race!\nBob is at 10.0 64.0 0.0", server.run("Bob /race join", "where Bob"));
		assertTrue(server.run("Bob /race join").contains("You already joined the race!"));
		assertTrue(server.run("Carol /race join", "where Carol").contains("[Bob] [Race] Carol joined the race!\n"
				+ "[Carol] [Race] You joined the race!\nCarol is at 10.0 64.0 2.0"));
		// Carol is listed before Bob, the later joiner first.
		assertTrue(server.run("Bob /race list").contains("Race player: Carol, Bob."));
		// Two spawns were set, so the third joiner is turned away.
		assertTrue(server.run("Dave /race join").contains("The race is full."));
		assertEquals("[Carol] [Race] Bob left the race.\n[Bob] [Race] You left the race", server.run("Bob /race leave"));
		assertTrue(server.run("Bob /race leave").contains("You were no part of the race..."));
		assertTrue(server.run("Bob /race list").contains("Race player: Carol."));
	}

	@Test
	void theThirdJoinStartsTheCountdownWhenTheConfigSaysZero() throws Exception {
		// With countdowntime 0, GameTimers takes its length from starttijdkopie, and the countdown
		// still reaches the 45-second announcement.
		race("auto-startsplayers: 0\ncountdowntime: 0\n", 3);
		server.run("Alice /race join", "Bob /race join");
		Thread.sleep(200);
		// Two joins with auto-startsplayers 0 don't start any countdown.
		assertFalse(String.join("\n", server.out).contains("Game starting"));
		server.run("Carol /race join");
		server.await("[Carol] [Race] Game starting in... 45 seconds.");
		// All three leave, so the countdown is left with no racers.
		server.run("Alice /race leave", "Bob /race leave", "Carol /race leave");
	}

	@Test
	void startCountsDownThenGo() throws Exception {
		// countdowntime 1 gives StartTime 2. The first tick counts it to 1 and announces "1
		// seconds." The next tick reaches 0 and starts the game. auto-startsplayers 5 keeps the
		// joins from starting it.
		race("countdowntime: 1\nauto-startsplayers: 5\n", 3);
		assertTrue(server.run("Alice /race start").contains("There needs to be atleast one racer"));
		server.run("Alice /race join", "Bob /race join", "Alice /race start");
		server.await("[Bob] [Race] Game starting in... 1 seconds.");
		server.await("[Bob] [Race] GO!");
		assertTrue(server.run("Alice /race start").contains("The race already started!"));
		assertTrue(server.run("Carol /race join").contains("There is a race going on"));
	}

	@Test
	void racersWaitOnTheirSpawnUntilGo() throws Exception {
		race("countdowntime: 2\nauto-startsplayers: 1\n", 1);
		server.run("Bob /race join");
		// Before GO! both sideways moves are undone, but the move up to 65 is kept.
		assertTrue(server.run("move Bob 10 64 1", "move Bob 11 64 0", "move Bob 10 65 0", "where Bob")
				.contains("Bob is at 10.0 65.0 0.0"));
		server.await("GO!");
		// After GO!, sideways moves are no longer undone.
		assertTrue(server.run("move Bob 11 65 0", "where Bob").contains("Bob is at 11.0 65.0 0.0"));
	}

	@Test
	void theFirstOverTheFinishWins() throws Exception {
		race("countdowntime: 1\nauto-startsplayers: 5\n", 2);
		server.run("Alice /race join", "Bob /race join", "Alice /race start");
		server.await("[Bob] [Race] GO!");
		Thread.sleep(100);
		assertTrue(server.run("move Alice 20 64 0").startsWith("[Alice] [Race] Alice finished after "));
		// A finished racer stepping on the finish again is told so and doesn't finish twice.
		assertEquals("[Alice] [Race] You already finished!", server.run("move Alice 20.5 64 0"));
		server.run("move Bob 20 64 2");
		// Bob's finish ends the race, and Alice, who finished first, is named winner.
		server.await("[Bob] [Race] The race has ended! Alice has won the race!");
	}

	@Test
	void aLoneRacerWinsWithTheirOwnTime() throws Exception {
		race("countdowntime: 1\nauto-startsplayers: 5\n", 1);
		server.run("Alice /race join", "Alice /race start");
		server.await("GO!");
		Thread.sleep(100);
		server.run("move Alice 20 64 0");
		server.await("With the time");
		// The backreference makes the finish time and the winning time the same text; this plug-in
		// writes "With the time:".
		assertTrue(String.join("\n", server.out).matches("\\[Alice\\] \\[Race\\] Alice finished after (\\S+) seconds!\n"
				+ "\\[Alice\\] \\[Race\\] The race has ended! Alice has won the race!\n"
				+ "\\[Alice\\] \\[Race\\] With the time: \\1 seconds!"));
	}
}
