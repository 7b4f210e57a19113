// Stand-in for DataFixerUpper's Codec: here only decoding, from a Gson JsonElement (in place of DynamicOps); throws JsonParseException.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    A decode(JsonElement input);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }
}
