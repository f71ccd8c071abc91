/*
 * Installs the pack on a SwingWorker thread, in order: it downloads the version JSON and stores it
 * under versions/<id>/<id>.json, then downloads each library that names a url, then each mod into
 * the pack's own folder, and finally merges a profile into the launcher's profiles file. Progress
 * reaches the Listener only through SwingUtilities.invokeLater, so callbacks run on the event
 * thread in the order they were queued. filesDone and filesTotal change only on the worker thread.
 * Any exception stops the remaining steps, and done() then reports it.
 */
package fr.allaria.installer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Installs the pack for the official launcher: Forge's version JSON and libraries, the mods in the
 * pack's own folder, then the launcher profile.
 */
final class InstallTask extends SwingWorker<Void, Void> {

    /** Progress callbacks, all made on the event thread. */
    interface Listener {
        void onStage(String stage);
        /**
         * done counts the file just starting, so it runs from 1 up to total.
         */
        void onFile(String name, int done, int total);
        /**
         * total is the server's content length, or -1 when the server does not send one; the rate
         * is averaged from the start of the current file.
         */
        void onBytes(long done, long total, double bytesPerSecond);
        void onLog(String line);
        /**
         * error is null on success, and may also be null on failure when the cause has no message.
         */
        void onDone(boolean ok, String error);
    }

    private final RemoteInfo info;
    private final File mcDir;
    private final Listener listener;
    /**
     * Snapshotted in fetch before being handed to the event thread, because these fields keep
     * changing.
     */
    private int filesDone, filesTotal;

    InstallTask(RemoteInfo info, File mcDir, Listener listener) {
        this.info = info;
        this.mcDir = mcDir;
        this.listener = listener;
    }

    /** The pack's game folder, apart from the player's other profiles. */
    File modPackDir() {
        // The pack name is used as the folder name as it stands, so a name of X gives mcDir/X.
        return new File(mcDir, info.name);
    }

    @Override
    protected Void doInBackground() throws Exception {
        stage("Installation de Forge " + info.forge);
        URL versionUrl = info.resolve(info.forgeJson);
        // This counts the version JSON plus each mod; libraries are added at 102, once the JSON
        // has been read.
        filesTotal = 1 + info.mods.size();
        ByteArrayOutputStream json = new ByteArrayOutputStream();
        fetch(versionUrl, json);
        // The whole body is buffered first, so the exact bytes that were parsed are the ones
        // written to disk.
        JsonObject version = JsonParser.parseString(json.toString("UTF-8")).getAsJsonObject();
        // The id names both the folder and the file, e.g. id 1.12.2-forge-14.23.5.2860 gives
        // versions/1.12.2-forge-14.23.5.2860/1.12.2-forge-14.23.5.2860.json.
        String id = version.get("id").getAsString();
        write(new File(Minecraft.versionsDir(mcDir), id + "/" + id + ".json"), json.toByteArray());

        // Libraries without a maven url are fetched by the official launcher itself.
        List<JsonObject> libraries = new ArrayList<>();
        for (JsonElement library : version.getAsJsonArray("libraries")) {
            if (library.getAsJsonObject().has("url")) libraries.add(library.getAsJsonObject());
        }
        filesTotal += libraries.size();
        for (JsonObject library : libraries) {
            String path = Minecraft.mavenPath(library.get("name").getAsString());
            // The library url resolves against the version JSON's URL, so relative urls work too.
            // The maven path is appended as plain text, e.g. net.minecraftforge:forge:1.0 adds
            // net/minecraftforge/forge/1.0/forge-1.0.jar.
            download(new URL(versionUrl, library.get("url").getAsString() + path),
                    new File(Minecraft.librariesDir(mcDir), path));
        }

        stage("Téléchargement des mods");
        File modsDir = new File(modPackDir(), "mods");
        for (String link : info.mods) {
            URL url = info.resolve(link);
            // The query string is ignored when naming the file, and two links with the same last
            // path segment write to the same file.
            download(url, new File(modsDir, new File(url.getPath()).getName()));
        }

        stage("Création du profil « " + info.name + " »");
        File file = Minecraft.launcherProfiles(mcDir);
        // An existing file is parsed so that other profiles and top-level keys survive; a missing
        // file starts as an empty object.
        JsonObject root = file.isFile()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        if (!root.has("profiles")) root.add("profiles", new JsonObject());
        JsonObject profile = new JsonObject();
        profile.addProperty("type", "custom");
        profile.addProperty("name", info.name);
        profile.addProperty("lastVersionId", id);
        profile.addProperty("gameDir", modPackDir().getAbsolutePath());
        // Keyed by the pack's name, so installing again replaces the profile instead of adding one.
        root.getAsJsonObject("profiles").add(info.name, profile);
        write(file, new GsonBuilder().setPrettyPrinting().create().toJson(root).getBytes(StandardCharsets.UTF_8));
        return null;
    }

    @Override
    protected void done() {
        // get() rethrows any exception from doInBackground wrapped in an ExecutionException;
        // done() itself runs on the event thread.
        try {
            get();
            listener.onLog("Installation terminée.");
            listener.onDone(true, null);
        } catch (InterruptedException | ExecutionException e) {
            // The cause is unwrapped so that the log and the dialog show the real error rather
            // than the wrapper.
            Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
            listener.onLog("Erreur : " + cause);
            listener.onDone(false, cause.getMessage());
        }
    }

    private void stage(String stage) {
        // invokeLater rather than publish: publish may deliver after done(), this keeps the order.
        SwingUtilities.invokeLater(() -> {
            listener.onStage(stage);
            listener.onLog("== " + stage);
        });
    }

    private void download(URL url, File target) throws IOException {
        target.getParentFile().mkdirs();
        // FileOutputStream truncates an existing file, so an older copy is fully replaced.
        try (OutputStream out = new FileOutputStream(target)) {
            fetch(url, out);
        }
    }

    private void fetch(URL url, OutputStream out) throws IOException {
        String name = new File(url.getPath()).getName();
        // The values are copied into locals because the lambda runs later, after the fields may
        // have moved on.
        int done = ++filesDone, total = filesTotal;
        SwingUtilities.invokeLater(() -> {
            listener.onFile(name, done, total);
            listener.onLog(url.toString());
        });
        URLConnection connection = url.openConnection();
        long length = connection.getContentLengthLong();
        long start = System.nanoTime();
        long read = 0;
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                read += n;
                long bytes = read;
                // Clamped to 1 ms so that a very fast first chunk cannot divide by zero.
                double seconds = Math.max(1e-3, (System.nanoTime() - start) / 1e9);
                // One event is queued per chunk read, and a chunk holds at most 64 KiB.
                SwingUtilities.invokeLater(() -> listener.onBytes(bytes, length, bytes / seconds));
            }
        }
        // A server that stops mid-file just closes the stream, which reads as a normal end.
        if (length > 0 && read < length) throw new IOException("Téléchargement interrompu : " + url);
    }

    private static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }
}
