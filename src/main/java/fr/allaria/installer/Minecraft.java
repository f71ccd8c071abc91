package fr.allaria.installer;

import java.io.File;

/**
 * OS-specific Minecraft paths and small file-system helpers.
 */
final class Minecraft {

    private Minecraft() {}

    enum OS { WINDOWS, MACOS, LINUX, UNKNOWN }

    static OS os() {
        // Lower-cased so the substring checks below match regardless of case.
        String name = System.getProperty("os.name", "").toLowerCase();
        if (name.contains("win")) return OS.WINDOWS;
        if (name.contains("mac") || name.contains("osx")) return OS.MACOS;
        // Any unrecognised name is reported as UNKNOWN, and defaultDir treats UNKNOWN like Linux.
        if (name.contains("nux") || name.contains("nix") || name.contains("aix") || name.contains("bsd")) return OS.LINUX;
        return OS.UNKNOWN;
    }

    /** Default {@code .minecraft} directory for the current OS. */
    static File defaultDir() {
        String home = System.getProperty("user.home", ".");
        switch (os()) {
            case WINDOWS: {
                // Falls back to home/AppData/Roaming when APPDATA is not set.
                String appData = System.getenv("APPDATA");
                File base = appData != null ? new File(appData) : new File(home, "AppData/Roaming");
                return new File(base, ".minecraft");
            }
            case MACOS:
                return new File(home, "Library/Application Support/minecraft");
            case LINUX:
            default:
                return new File(home, ".minecraft");
        }
    }

    /** The official launcher profiles file. */
    static File launcherProfiles(File mcDir) {
        return new File(mcDir, "launcher_profiles.json");
    }

    static File versionsDir(File mcDir) {
        return new File(mcDir, "versions");
    }

    static File librariesDir(File mcDir) {
        return new File(mcDir, "libraries");
    }

    /**
     * Resolves a maven coordinate ({@code group:artifact:version[:classifier]})
     * to its path inside the {@code libraries/} folder.
     */
    static String mavenPath(String coordinate) {
        // Expects at least three colon-separated parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and parts beyond the fourth are ignored.
        String[] parts = coordinate.split(":");
        String group = parts[0].replace('.', '/');
        String artifact = parts[1];
        String version = parts[2];
        String classifier = parts.length > 3 ? "-" + parts[3] : "";
        // For example, "net.minecraftforge:forge:1.0:universal" becomes
        // "net/minecraftforge/forge/1.0/forge-1.0-universal.jar".
        return group + "/" + artifact + "/" + version + "/" + artifact + "-" + version + classifier + ".jar";
    }
}
