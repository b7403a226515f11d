// Stand-in for the Bukkit API and server: enables plugins/*.jar and runs each line typed
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new LinkedHashMap<>();

	public Server(File folder, String... players) {
		this.folder = folder;
		Bukkit.server = this;
		for (String player : players) {
			String[] name = (player + "@64").split("@");
			this.players.put(name[0].toLowerCase(), new Player(name[0], Double.parseDouble(name[1])));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), args);
		for (File jar : server.folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
			server.load(jar);
		}
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.dispatch(in.nextLine());
		}
	}

	/**
	 * Matches whole names ignoring case, whereas Bukkit's getPlayer also accepts a name prefix.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	/**
	 * Fixed here, whereas Bukkit takes the update folder name from bukkit.yml.
	 */
	public File getUpdateFolderFile() {
		return new File(folder, "update");
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	public void load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		((Map<String, ?>) yml.get("commands")).keySet().forEach(name -> commands.put(name, new Command(name)));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
		PluginDescriptionFile description = new PluginDescriptionFile(yml);
		plugin.init(this, file, new File(folder, description.getName()), description);
		plugin.onEnable();
	}

	public void dispatch(String line) {
		int colon = line.indexOf(": ");
		String[] words = line.substring(colon + 1).trim().split(" +");
		try {
			CommandSender sender = colon < 0 ? message -> System.out.println("console <- " + message) : getPlayer(line.substring(0, colon));
			Command command = commands.get(words[0].toLowerCase());
			if (command == null) {
				sender.sendMessage("Unknown command.");
			} else {
				command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		} catch (RuntimeException e) {
			System.out.println(e);
		}
		players.values().forEach(System.out::println);
	}
}
