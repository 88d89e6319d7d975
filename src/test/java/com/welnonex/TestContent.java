package com.welnonex;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;

import app.sequence.FactsRepository;
import content.ContentServer;

/**
 * Loads the content stand-in's data into FactsRepository the way the screens do, and reads the
 * data files for the expected texts.
 */
public class TestContent {
    /**
     * Waits up to 200 × 50 ms = 10 s for sources 2 and 7, then returns even if they never arrived.
     */
    public static void load(String language) throws Exception {
        ContentServer.start();
        clear();
        FactsRepository.fetchAll(language);
        for (int i = 0; i < 200 && (FactsRepository.getCachedSource(2) == null || FactsRepository.getCachedSource(7) == null); i++)
            Thread.sleep(50);
    }

    public static void clear() {
        // These fields are static, so clearing them affects every later test in the same process.
        FactsRepository.cachedSource1 = FactsRepository.cachedSource2 = FactsRepository.cachedSource3 = null;
        FactsRepository.cachedSource4 = FactsRepository.cachedSource5 = FactsRepository.cachedSource6 = null;
        FactsRepository.cachedSource7 = null;
    }

    /** The text that a data file (below stubs/content/data/src) holds at an index. */
    public static String text(String file, int index, String field) throws Exception {
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/content/data/src", file)), StandardCharsets.UTF_8));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            if (entry.getInt("") == index) return entry.getString(field);
        }
        return null;
    }
}
