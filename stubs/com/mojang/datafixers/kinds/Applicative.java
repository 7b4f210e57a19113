// Stand-in for DataFixerUpper's Applicative (with Functor's map): maps a value inside F.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F, Mu> {
    <T, R> App<F, R> map(Function<? super T, ? extends R> func, App<F, T> ts);
}
