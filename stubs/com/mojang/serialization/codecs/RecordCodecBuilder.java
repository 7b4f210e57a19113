// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a codec of a record from its field codecs (decoding only).
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    /**
     * The getter is ignored here because this stub only decodes; DataFixerUpper's
     * RecordCodecBuilder keeps it to read the field back out of the record when encoding.
     */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec::decode);
    }

    public static <O, F> RecordCodecBuilder<O, F> unbox(App<Mu<O>, F> box) {
        return (RecordCodecBuilder<O, F>) box;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        RecordCodecBuilder<O, O> record = unbox(builder.apply(new Instance<>()));
        return input -> {
            if (!input.isJsonObject()) {
                throw new JsonParseException("Not a JSON object: " + input);
            }
            return record.decoder.apply(input.getAsJsonObject());
        };
    }

    public static final class Mu<O> {
    }

    public static final class Instance<O> implements Applicative<Mu<O>, Instance.Mu<O>> {
        public <T1> Products.P1<RecordCodecBuilder.Mu<O>, T1> group(App<RecordCodecBuilder.Mu<O>, T1> t1) {
            return new Products.P1<>(t1);
        }

        @Override
        public <T, R> App<RecordCodecBuilder.Mu<O>, R> map(Function<? super T, ? extends R> func, App<RecordCodecBuilder.Mu<O>, T> ts) {
            RecordCodecBuilder<O, T> field = unbox(ts);
            return new RecordCodecBuilder<>(input -> func.apply(field.decoder.apply(input)));
        }

        public static final class Mu<O> {
        }
    }
}
