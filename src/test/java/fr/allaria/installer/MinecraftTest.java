/*
 * Checks two Minecraft helpers: mavenPath, which turns group:artifact:version with an optional
 * fourth classifier part into a repository path, and defaultDir, which picks the game folder from
 * the os.name property.
 */
package fr.allaria.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class MinecraftTest {

    @Test
    void mavenPathWithAndWithoutClassifier() {
        assertEquals("net/minecraftforge/forge/1.0/forge-1.0.jar", Minecraft.mavenPath("net.minecraftforge:forge:1.0"));
        assertEquals("net/minecraftforge/forge/1.0/forge-1.0-universal.jar",
                Minecraft.mavenPath("net.minecraftforge:forge:1.0:universal"));
    }

    @Test
    void defaultDirFollowsOsName() {
        // os.name is restored in finally, so other tests still see the real system.
        String saved = System.getProperty("os.name");
        String home = System.getProperty("user.home");
        String appData = System.getenv("APPDATA");
        try {
            System.setProperty("os.name", "Windows 10");
            // setProperty does not change the environment, so the expected value reads APPDATA
            // itself and falls back to AppData/Roaming under the home folder.
            assertEquals(new File(appData != null ? new File(appData) : new File(home, "AppData/Roaming"), ".minecraft"),
                    Minecraft.defaultDir());
            System.setProperty("os.name", "Mac OS X");
            assertEquals(new File(home, "Library/Application Support/minecraft"), Minecraft.defaultDir());
            System.setProperty("os.name", "Linux");
            assertEquals(new File(home, ".minecraft"), Minecraft.defaultDir());
        } finally {
            System.setProperty("os.name", saved);
        }
    }
}
