package me.Tellenor.Race;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Comparator;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;

/** Starts the plug-in in the server stand-in, in target/ with no plugins/ folder yet. */
abstract class ServerTest {
	Server server;

	@BeforeEach
	void start() throws Exception {
		if (new File("plugins").exists()) {
			Files.walk(new File("plugins").toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile())
					.forEach(File::delete);
		}
		server = new Server(new File("classes"));
	}

	void restart() throws Exception {
		server.plugin.onDisable();
		server = new Server(new File("classes"));
	}

	/** Moves a countdown on instead of waiting for it, just after a tick so that the next one reads it. */
	void skip(String counter, int startTime) throws Exception {
		Field field = server.plugin.getClass().getClassLoader().loadClass("me.Tellenor.Race." + counter)
				.getField("StartTime");
		for (int seen = field.getInt(null); field.getInt(null) == seen;) {
			Thread.sleep(5);
		}
		field.setInt(null, startTime);
	}

	/** Lobby at 0 64 0, track park with starts at 10 64 0 and 10 64 2, hill with one at 20 64 0; Alice is op. */
	void tracks() throws Exception {
		server.run("connect Alice", "op Alice", "connect Bob", "connect Carol", "Alice /race setlobbyspawn",
				"Alice /race createtrack park", "move Alice 10 64 0", "Alice /race addstart", "move Alice 10 64 2",
				"Alice /race addstart", "Alice /race createtrack hill", "move Alice 20 64 0", "Alice /race addstart",
				"move Alice 0 64 0");
	}

	/** Forces the start and moves the lobby countdown on to the track nobody voted for, then to the spawns. */
	void start(String shown) throws Exception {
		server.run("Alice /race start");
		skip("LobbyCounter", 1);
		server.await("The next track will be park.");
		skip("LobbyCounter", -9);
		server.await(shown);
	}
}
