package com.chat.canadadating.Reports;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Saves and reads the reported users cache: one user a line, id, name and picture split by tabs.
 */
public final class CacheFiles {
    public static final String FILE_NAME = "reported_users.cache";

    public static void save(Map<String, CachedItem> snapshot, File directory) throws IOException {
        // FileWriter replaces the old file, so the file holds only this snapshot.
        try (Writer writer = new FileWriter(new File(directory, FILE_NAME))) {
            for (Map.Entry<String, CachedItem> entry : snapshot.entrySet()) {
                CachedItem item = entry.getValue();
                // Tabs and newlines in values become spaces, so each user stays one line of three
                // fields. Null is written as empty.
                writer.write(entry.getKey() + "\t" + clean(item.text) + "\t" + clean(item.image) + "\n");
            }
        }
    }

    public static Map<String, CachedItem> read(File directory) throws IOException {
        Map<String, CachedItem> items = new LinkedHashMap<>();
        File file = new File(directory, FILE_NAME);
        // A missing file reads as an empty cache.
        if (!file.exists()) {
            return items;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Limit -1 keeps trailing empty fields, so "u1\tAnn\t" still splits into three
                // parts: [u1, Ann, ""].
                String[] parts = line.split("\t", -1);
                // Lines without three fields are skipped; a repeated id keeps its last line.
                if (parts.length == 3) {
                    // Empty reads back as null, so null and "" are not told apart after a round
                    // trip.
                    items.put(parts[0], new CachedItem(parts[1].isEmpty() ? null : parts[1], parts[2].isEmpty() ? null : parts[2]));
                }
            }
        }
        return items;
    }

    private static String clean(String value) {
        return value == null ? "" : value.replace('\t', ' ').replace('\n', ' ');
    }
}
