/*
 * Loads the plugin from target/classes into the stub server with players Alice and Bob, then
 * checks each command against the console output and the player states that the server prints
 * after every dispatched line. Each test gets a fresh temporary server folder. The update tests
 * start a local update API over that folder and point the plugin at it through a system property.
 */
package com.google.GingerSnap;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import updateapi.UpdateApi;

public class GingerSnapTest {

	private static final Logger LOG = Logger.getLogger("GingerSnap");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	private Path config;

	@Before
	public void enable() throws Exception {
		// Alice gets height 64 because Server appends "@64" to each entry. Bob's 70.9 floors to
		// block height 70, which the height and bench tests expect.
		server = new Server(folder.getRoot(), "Alice", "Bob@70.9");
		server.load(new File("target/classes"));
		// The data folder is the server folder plus the plugin name from plugin.yml.
		config = folder.getRoot().toPath().resolve("GingerSnap/config.yml");
	}

	// Runs the line; what is printed must hold each part
	private String run(String line, String... parts) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, UTF_8));
		server.dispatch(line);
		// System.out is restored before asserting, so a failing assertion does not leave the
		// output redirected.
		System.setOut(out);
		for (String part : parts) {
			assertTrue(printed + " lacks " + part, printed.toString(UTF_8).contains(part));
		}
		return printed.toString(UTF_8);
	}

	@Test
	public void enableWritesConfigOnce() throws Exception {
		assertEquals(Files.readString(Path.of("src/main/resources/config.yml")), Files.readString(config));
		Files.writeString(config, "rules: []");
		// A second enable must keep an existing config.yml rather than copy the default over it.
		server.load(new File("target/classes"));
		assertEquals("rules: []", Files.readString(config));
	}

	@Test
	public void ignite() {
		run("Alice: ignite Bob", "§6Bob§9 on fire.", "Bob: health 20.0, food 20, fire 1000");
	}

	@Test
	public void die() {
		run("Alice: die", "Goodbye, cruel world!", "Alice: health 0.0");
	}

	@Test
	public void ping() {
		run("ping", "console <- §9Pong received!");
	}

	@Test
	public void gingersnap() {
		run("gingersnap", "snapdev", "example/gingersnap");
	}

	@Test
	public void height() {
		run("Alice: height Bob", "§6Bob§9: §670§9 blocks.");
	}

	@Test
	public void soar() {
		run("Alice: soar Bob", "Enabled flight for §6Bob", "0, flight true");
		run("Alice: soar Bob", "Disabled flight for §6Bob", "0, flight false");
	}

	@Test
	public void bench() {
		run("Alice: bench Bob", "window for §6Bob", "70, workbench true");
		// With no target, the bench command acts on Alice herself at height 64 and must not print
		// the "Opened" confirmation.
		assertFalse(run("Alice: bench", "64, workbench true").contains("Opened"));
	}

	@Test
	public void gsreload() throws Exception {
		Files.writeString(config, "rules: [Be nice]");
		run("gsreload", "§9Reloaded");
		// The expected text runs straight into "\nAlice: health", so the reloaded single rule must
		// be the last message before the state dump.
		run("Alice: rules", "Alice <- §6-> Be nice\nAlice: health");
	}

	@Test
	public void rules() {
		run("Alice: rules Bob", "Bob <- §6-> Be kind to other players.\nBob <- §6-> No griefing.\nBob <- §6-> No cheating.\nAlice");
		assertFalse(run("Alice: rules").contains("Displayed"));
	}

	@Test
	public void health() {
		run("health view Bob", "has §620.0 §9hearts.");
		run("health set Bob 0", "health to §60 §9hearts.", "Bob: health 0.0");
	}

	@Test
	public void hunger() {
		run("hunger view Bob", "has §620 §9foods.");
		run("hunger set Bob 30", "hunger to §630 §9foods.", "food 30");
	}

	@Test
	public void offlineAndUsage() {
		run("Alice: ignite Carol", "Alice <- §6Carol §9isn't online!");
		run("hunger view Carol", "§6Carol §9isn't online!");
		for (String line : "die Bob,ignite,rules".split(",")) {
			run(line, "console <- §9Only players");
		}
		// Covers a missing name, a wrong-case subcommand, a missing value, 21 above the maximum of
		// 20, and a negative value. Bob's health must stay 20.0 in each case.
		for (String line : "view,View Bob,set Bob,set Bob 21,set Bob -1".split(",")) {
			run("health " + line, "usage: /health", "Bob: health 20.0");
		}
		for (String line : "view,View Bob,set Bob".split(",")) {
			// The trailing comma keeps "food 20" from matching a value such as 200.
			run("hunger " + line, "usage: /hunger", "food 20,");
		}
	}

	// Enables with auto-update on, asking the update API at port ask; port serve offers the jar
	private String update(String offered, int serve, int ask) throws Exception {
		// The directory name is the project id that UpdateApi lists under. The file's content is
		// its own name, so the update test can check the bytes that were downloaded.
		Files.writeString(folder.newFolder("74247").toPath().resolve(offered), offered);
		// Each test uses its own port because the servers started here are never stopped.
		UpdateApi.main(new String[] { "" + serve, "" + folder.getRoot() });
		System.setProperty("gingersnap.updateApi", "http://127.0.0.1:" + ask + "/");
		Files.writeString(config, "auto-update: true");
		StringBuilder log = new StringBuilder();
		// StringBuilder.append never returns null, so the filter always passes the record on while
		// collecting its message.
		LOG.setFilter(record -> log.append(record.getMessage()) != null);
		server.load(new File("target/classes"));
		return log.toString();
	}

	@Test
	public void update() throws Exception {
		update("GingerSnap v1.1.jar", 48761, 48761);
		// The target is named after the plugin file, which is "classes" because the plugin is
		// loaded from target/classes.
		assertEquals("GingerSnap v1.1.jar", Files.readString(server.getUpdateFolderFile().toPath().resolve("classes")));
	}

	@Test
	public void noUpdate() throws Exception {
		update("GingerSnap v1.0.jar", 48762, 48762);
		// v1.0 matches the running version, and Updater only creates the update folder after that
		// check, so the folder must not exist.
		assertFalse(server.getUpdateFolderFile().exists());
	}

	@Test
	public void unreachableUpdateApi() throws Exception {
		assertTrue(update("GingerSnap v1.1.jar", 48763, 1).contains("Could not read the update API"));
		// Shows that commands still work after the update check fails.
		ping();
	}
}
