// Stand-in for DataFixerUpper's MapCodec: a codec read from one named field of a JSON object.
package com.mojang.serialization;

import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public final class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public A decode(JsonObject input) {
        JsonElement field = input.get(name);
        // A missing key throws here; DataFixerUpper returns an error DataResult instead.
        if (field == null) {
            throw new JsonParseException("No key " + name + " in " + input);
        }
        return codec.decode(field);
    }
}
