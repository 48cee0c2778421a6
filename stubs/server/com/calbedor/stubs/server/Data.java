package com.calbedor.stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The stand-in server's data files, in stubs/server/data, and the plug-in's own that it serves. */
final class Data {

    private Data() {
    }

    /** A fresh copy of a data file's JSON object. */
    static JsonObject load(String name) {
        return read("stubs/server/data/" + name);
    }

    /** A fresh copy of the JSON object in a file of the project (a path from its root). */
    static JsonObject read(String path) {
        File file = new File(System.getProperty("basedir", "."), path);
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
