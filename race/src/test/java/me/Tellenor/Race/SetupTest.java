/*
 * Checks setup and commands on a freshly enabled plug-in. It covers the files written on enable,
 * the banner and command list, and track and start editing. It also checks the permission check on
 * admin commands, and that lobby, tracks, starts, config and messages are read again after restart
 * or /race reload. Each test starts with no plugins folder, so every file seen here was written by
 * the plug-in or by the test itself.
 */
package me.Tellenor.Race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SetupTest extends ServerTest {

	@Test
	void enableWritesTheShippedFiles() throws Exception {
		// The enable message is the first console line.
		assertEquals("[Race] has been enabled!", server.out.get(0));
		for (String name : new String[] { "config.yml", "messages.yml", "spawns.yml" }) {
			assertTrue(new File("plugins/Race/" + name).exists(), name);
		}
	}

	@Test
	void bannerAndCommandList() throws Exception {
		server.run("connect Bob");
		assertTrue(server.run("Bob /race").contains("[Bob] [Race] Version - V3.0\n"));
		// An unknown subcommand ends with the hint to /race commands.
		assertTrue(server.run("Bob /race foo").endsWith("[Bob] [Race] /race commands - Get a list of the commands"));
		String shown = server.run("Bob /race commands");
		for (String command : new String[] { "join", "leave", "start", "stop", "list", "setlobbyspawn", "createtrack",
				"settrack", "addstart", "spawns", "tracks", "reload" }) {
			// The trailing space makes each name match only as a whole word after /race.
			assertTrue(shown.contains("/race " + command + " "), command);
		}
	}

	@Test
	void lobbyTracksAndStartsAreThereAgainAfterARestart() throws Exception {
		server.run("connect Alice", "op Alice", "move Alice 5 64 5");
		assertTrue(server.run("Alice /race setlobbyspawn").contains("Spawn of the lobby is set"));
		// Creating a track also selects it, so the two addstart calls go to park.
		assertTrue(server.run("Alice /race createtrack park").contains("New track created and selected."));
		assertTrue(server.run("Alice /race addstart", "move Alice 7 64 5", "Alice /race addstart")
				.endsWith("[Alice] [Race] Spawnpoint added to track park."));
		server.run("Alice /race createtrack hill");
		// restart calls onDisable and builds a new server, so only what was saved to disk
		// survives.
		restart();
		server.run("connect Alice", "op Alice");
		// Tracks are listed hill before park, although park was created first.
		assertTrue(server.run("Alice /race tracks").contains("Tracks: hill, park."));
		assertTrue(server.run("Alice /race spawns park").contains("There are 2 spawns set for track park."));
		assertTrue(server.run("Alice /race spawns hill").contains("There are no spawns set for track hill."));
		// The lobby spawn saved before the restart, 5 64 5, is where a join now teleports.
		assertTrue(server.run("Alice /race join", "where Alice").endsWith("Alice is at 5.0 64.0 5.0"));
	}

	@Test
	void tracksAreSelectedAndCounted() throws Exception {
		server.run("connect Alice", "op Alice");
		assertTrue(server.run("Alice /race tracks").contains("There are no tracks."));
		assertTrue(server.run("Alice /race settrack").contains("No track selected yet."));
		assertTrue(server.run("Alice /race addstart").contains("You have no track selected."));
		assertTrue(server.run("Alice /race createtrack").contains("Too little arguments."));
		server.run("Alice /race createtrack park", "Alice /race addstart", "Alice /race createtrack hill");
		// The newest track, hill, is the selected one after the last createtrack.
		assertTrue(server.run("Alice /race settrack").contains("Current selected track: hill."));
		assertTrue(server.run("Alice /race settrack park").contains("park selected."));
		assertTrue(server.run("Alice /race settrack nope").contains("Invalid track."));
		assertTrue(server.run("Alice /race spawns nope").contains("Invalid track."));
		// Park got one spawn, added while it was selected; hill got none.
		assertTrue(server.run("Alice /race spawns park").contains("There is only 1 spawn set for track park."));
	}

	@Test
	void adminCommandsNeedRaceAdmin() throws Exception {
		server.run("connect Bob");
		for (String command : new String[] { "setlobbyspawn", "createtrack park", "addstart", "spawns park", "start", "stop",
				"reload" }) {
			// Bob is not op, so every admin command is refused, spawns and start included.
			assertTrue(server.run("Bob /race " + command).contains("You don't have permission"), command);
		}
	}

	@Test
	void reloadReadsTheEditedFiles() throws Exception {
		server.run("connect Alice", "op Alice", "Alice /race setlobbyspawn");
		// Replaces the whole config, so one racer is enough to auto-start.
		Files.writeString(Path.of("plugins/Race/config.yml"), "auto-startsplayers: 1\n");
		// APPEND keeps the lobby spawn already saved in spawns.yml and adds a track list.
		Files.writeString(Path.of("plugins/Race/spawns.yml"), "TrackList: [park]\n", java.nio.file.StandardOpenOption.APPEND);
		Files.writeString(Path.of("plugins/Race/messages.yml"), "OnJoin: Welcome!\n");
		assertTrue(server.run("Alice /race reload").contains("Race files succestfully reloaded."));
		assertTrue(server.run("Alice /race tracks").contains("Only track: park."));
		// OnJoin replaces the usual join message, and the single join triggers auto-start.
		assertTrue(server.run("Alice /race join").contains("Welcome!\n[Alice] [Race] Auto-start activated."));
		server.run("Alice /race stop");
	}

	@Test
	void messagesComeFromMessagesYml() throws Exception {
		// Written before restart, so enable reads it; ErrorEmpty is what an empty race list shows.
		Files.writeString(Path.of("plugins/Race/messages.yml"), "ErrorEmpty: The track is empty.\n");
		restart();
		assertTrue(server.run("connect Bob", "Bob /race list").contains("[Bob] [Race] The track is empty."));
	}
}
