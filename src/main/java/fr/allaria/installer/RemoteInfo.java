package fr.allaria.installer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.google.gson.Gson;

/**
 * The pack's description, read from the info JSON on the pack's web server.
 */
final class RemoteInfo {

    /**
     * Filled by Gson from JSON keys of the same names. A key that is absent leaves its field null.
     */
    String name, minecraft, forge, welcome, webSite, credits;
    /** Link to Forge's launcher version JSON. */
    String forgeJson;
    /** Links to the pack's mod files; each is saved under the last part of its path. */
    List<String> mods;

    /** Where the info was read from: links may be relative to it, so the files serve from any host. */
    private transient URL base;

    static RemoteInfo load(URL url) throws IOException {
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            RemoteInfo info = new Gson().fromJson(in, RemoteInfo.class);
            // Set after parsing; because it is transient, Gson neither reads nor writes it.
            info.base = url;
            return info;
        }
    }

    URL resolve(String link) throws MalformedURLException {
        // Absolute links are kept as they are. A relative one like mods/a.jar resolves next to the
        // info JSON.
        return new URL(base, link);
    }
}
