// Stand-in for the Minecraft server: loads one plug-in jar, keeps the world `world` and the players,
// and plays the host's part from console lines (see README.md). Everything it shows goes to
// standard output, colour codes stripped.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	/** Every line shown, in order. */
	public final List<String> out = Collections.synchronizedList(new ArrayList<String>());
	/** What the plug-in handed to the main thread, in order. */
	public final BlockingQueue<Runnable> tasks = new LinkedBlockingQueue<Runnable>();
	public final JavaPlugin plugin;
	private final Thread mainThread = Thread.currentThread();
	private final Map<String, Object> description;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();

	/** Loads the jar (or classes folder) in its own class loader from its plugin.yml and enables it. */
	@SuppressWarnings("unchecked")
	public Server(File jar) throws Exception {
		Bukkit.server = this;
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			public void publish(LogRecord record) {
				print(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		worlds.put("world", new World("world"));
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()) {
			// The plug-in's own classes and resources come from its jar first, fresh for each load.
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					try {
						return loaded != null ? loaded : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}

			public URL getResource(String name) {
				URL url = findResource(name);
				return url != null ? url : super.getResource(name);
			}
		};
		description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.enable(this, (String) description.get("name"));
	}

	public void print(String line) {
		line = line.replaceAll("\u00a7.", "");
		out.add(line);
		System.out.println(line);
	}

	/** As a server does, refuses a teleport or a command that a thread other than the main thread asks for. */
	public void checkMainThread(String what) {
		if (Thread.currentThread() != mainThread) {
			throw new IllegalStateException(what + " off the main thread");
		}
	}

	public World getWorld(String name) {
		if (name == null) {
			throw new IllegalArgumentException("The world name is null");
		}
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The default of a permission that plugin.yml declares, else null. */
	public Object permissionDefault(String permission) {
		Object permissions = description.get("permissions");
		Object declared = permissions instanceof Map ? ((Map<?, ?>) permissions).get(permission) : null;
		return declared instanceof Map ? ((Map<?, ?>) declared).get("default") : null;
	}

	/** Plays one console line: see README.md. */
	public void handle(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		Player player = players.get(w[0].matches("connect|op|move|where|die|quit") ? w[1] : w[0]);
		CommandSender sender = w[0].equals("console") ? Bukkit.getConsoleSender() : player;
		if (w[0].equals("connect")) {
			players.put(w[1], new Player(this, w[1], new Location(worlds.get("world"), 0, 64, 0, 0, 0)));
		} else if (w[0].equals("op")) {
			player.setOp(true);
		} else if (w[0].equals("move")) {
			Location from = player.getLocation();
			Location to = new Location(from.getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
					Double.parseDouble(w[4]), from.getYaw(), from.getPitch());
			int teleports = player.teleports;
			pluginManager.callEvent(new PlayerMoveEvent(player, from, to));
			if (player.teleports == teleports) {
				player.teleport(to);
			}
		} else if (w[0].equals("where")) {
			Location at = player.getLocation();
			print(w[1] + " is at " + at.getX() + " " + at.getY() + " " + at.getZ());
		} else if (w[0].equals("block")) {
			worlds.get("world").setType(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]),
					Material.valueOf(w[4]));
		} else if (w[0].equals("die")) {
			pluginManager.callEvent(new PlayerDeathEvent(player));
		} else if (w[0].equals("quit")) {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(w[1]);
		} else if (sender != null && w.length > 1 && w[1].startsWith("/")) {
			String label = w[1].substring(1);
			if (!((Map<?, ?>) description.get("commands")).containsKey(label)) {
				sender.sendMessage("Unknown command.");
			} else if (!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(w, 2, w.length))) {
				// A command that answers false gets its usage, which plugin.yml leaves at /<command>.
				sender.sendMessage("/" + label);
			}
		} else {
			print("Unknown line: " + line);
		}
	}

	/** Runs the tasks the plug-in handed to the main thread so far. */
	void runTasks() {
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
			task.run();
		}
	}

	/** Runs the waiting tasks, then plays the lines and gives what the lines showed, one line each. */
	public String run(String... lines) throws Exception {
		runTasks();
		out.clear();
		for (String line : lines) {
			handle(line);
		}
		synchronized (out) {
			return String.join("\n", out);
		}
	}

	/** Runs the tasks while it waits up to ten seconds for a shown line that contains the text, and gives that line. */
	public String await(String text) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			runTasks();
			synchronized (out) {
				for (String line : out) {
					if (line.contains(text)) {
						return line;
					}
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("Nothing showed: " + text);
	}

	/**
	 * java -jar server.jar PLUGIN.jar: plays the lines of standard input, then disables the plug-in. The
	 * main thread takes each line and each task of the plug-in in turn; another thread reads the lines.
	 */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		Runnable end = () -> {
		};
		new Thread(() -> {
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String read = line;
					server.tasks.add(() -> {
						try {
							server.handle(read);
						} catch (Exception e) {
							e.printStackTrace();
						}
					});
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			server.tasks.add(end);
		}).start();
		for (Runnable task = server.tasks.take(); task != end; task = server.tasks.take()) {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.plugin.onDisable();
		System.exit(0);
	}
}
