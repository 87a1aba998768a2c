package me.Tellenor.Race;

import java.io.File;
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

	/** Moves a countdown on instead of waiting for it. */
	void skip(String counter, int startTime) throws Exception {
		server.plugin.getClass().getClassLoader().loadClass("me.Tellenor.Race." + counter).getField("StartTime")
				.setInt(null, startTime);
	}
}
