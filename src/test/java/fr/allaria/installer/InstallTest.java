/*
 * Drives a full install end to end through MainWindow. Each test serves the stubs folder over HTTP
 * on a loopback port and loads RemoteInfo from that server. It then clicks through the wizard on
 * the event thread, pointing it at the temporary folder mc, and polls until the done card's title
 * shows. The success test compares each installed file byte for byte with its stub and checks that
 * the profile merge kept existing entries. The failure test adds a mod link the server answers
 * with 404.
 */
package fr.allaria.installer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The install job through MainWindow, against the stubs/ files served on a loopback port. */
class InstallTest {

    /**
     * The version id the installed files are expected under, in both the versions folder and the
     * profile.
     */
    private static final String FORGE_ID = "1.12.2-forge-14.23.5.2860";

    private HttpServer server;
    private RemoteInfo info;
    private MainWindow window;
    @TempDir File mc;

    @BeforeEach
    void serveStubs() throws Exception {
        // Port 0 lets the system pick a free port, so tests do not clash with whatever else is
        // running.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs", exchange.getRequestURI().getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            // A length of -1 tells HttpServer that no body follows, which is why the write below
            // is skipped for a 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Loading from this URL makes relative links in info.json resolve against the test server.
        info = RemoteInfo.load(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/info.json"));
    }

    @AfterEach
    void stop() throws Exception {
        server.stop(0);
        // window is assigned inside install(), so disposing it assumes every test has called
        // install().
        SwingUtilities.invokeAndWait(window::dispose);
    }

    @Test
    void installsForgeModsAndProfileKeepingOtherProfiles() throws Exception {
        // An unrelated profile and an extra top-level key are written first, to prove the merge
        // keeps both.
        write("launcher_profiles.json", "{\"profiles\":{\"other\":{\"name\":\"Autre\"}},\"clientToken\":\"t\"}");

        assertEquals("Installation terminée", install());

        assertCopied("forge.json", "versions/" + FORGE_ID + "/" + FORGE_ID + ".json");
        String library = "net/minecraftforge/forge/1.12.2-14.23.5.2860/forge-1.12.2-14.23.5.2860.jar";
        assertCopied("maven/" + library, "libraries/" + library);
        assertCopied("mods/allaria-core.jar", "Allaria/mods/allaria-core.jar");
        assertCopied("mods/allaria-decor.jar", "Allaria/mods/allaria-decor.jar");

        JsonObject root = JsonParser.parseString(read("launcher_profiles.json")).getAsJsonObject();
        assertEquals("t", root.get("clientToken").getAsString());
        JsonObject profiles = root.getAsJsonObject("profiles");
        assertEquals("Autre", profiles.getAsJsonObject("other").get("name").getAsString());
        JsonObject pack = profiles.getAsJsonObject("Allaria");
        assertEquals("custom", pack.get("type").getAsString());
        assertEquals("Allaria", pack.get("name").getAsString());
        assertEquals(FORGE_ID, pack.get("lastVersionId").getAsString());
        assertEquals(new File(mc, "Allaria").getAbsolutePath(), pack.get("gameDir").getAsString());
    }

    @Test
    void missingModEndsOnFailureWithTheError() throws Exception {
        // This appends a link that has no file under stubs, so the server answers 404 and the
        // download throws.
        info.mods.add("mods/absent.jar");

        assertEquals("Échec de l'installation", install());
        // The error must be visible on screen, and its text must name the missing file.
        assertNotNull(onEdt(() -> find(JLabel.class, l -> l.isShowing() && String.valueOf(l.getText()).contains("absent.jar"))));
    }

    /** Clicks through the wizard into {@code mc} and returns the title of the done card. */
    private String install() throws Exception {
        // Everything runs on the event thread, so doClick runs the button handlers synchronously,
        // in order.
        SwingUtilities.invokeAndWait(() -> {
            window = new MainWindow(info);
            window.setVisible(true);
            find(JButton.class, b -> b.getText().equals("Installer")).doClick();
            // This takes the first text field found, which assumes the folder field is the only
            // one, or the first one, in the tree.
            find(JTextField.class, f -> true).setText(mc.getPath());
            find(JButton.class, b -> b.getText().equals("Démarrer l'installation")).doClick();
        });
        // The deadline is 30 seconds; after that the assertion below fails instead of polling
        // forever.
        long end = System.nanoTime() + 30_000_000_000L;
        while (true) {
            // The component tree is read on the event thread because Swing components are not
            // thread-safe.
            JLabel title = onEdt(() -> find(JLabel.class, l -> l.isShowing()
                    && String.valueOf(l.getText()).matches("Installation terminée|Échec de l'installation")));
            if (title != null) return title.getText();
            assertTrue(System.nanoTime() < end, "the done card never showed");
            Thread.sleep(50);
        }
    }

    private <T extends Component> T find(Class<T> type, Predicate<T> test) {
        return find(window, type, test);
    }

    /**
     * Searches depth first in component order and returns the first match. A container is tested
     * itself before its children are searched, and the method returns null when nothing matches.
     */
    private static <T extends Component> T find(Container parent, Class<T> type, Predicate<T> test) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Blocks until the supplier has run on the event thread, then hands its value back to the
     * calling thread.
     */
    private static <T> T onEdt(java.util.function.Supplier<T> supplier) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> result.set(supplier.get()));
        return result.get();
    }

    private void assertCopied(String stub, String installed) throws Exception {
        // The installed path doubles as the failure message, so a mismatch names the file that
        // differs.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs", stub)), Files.readAllBytes(new File(mc, installed).toPath()), installed);
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(mc, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(mc, name).toPath()), StandardCharsets.UTF_8);
    }
}
