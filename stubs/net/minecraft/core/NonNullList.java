// Stand-in for Minecraft 1.20.1's NonNullList: a fixed-size list that refuses null
package net.minecraft.core;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * clear() throws here, while the real list resets every slot to the fill value.
 */
public class NonNullList<E> extends AbstractList<E> {
    private final Object[] items;

    private NonNullList(Object[] items) { this.items = items; }

    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        Object[] items = new Object[size];
        Arrays.fill(items, Objects.requireNonNull(fill));
        return new NonNullList<>(items);
    }

    @SuppressWarnings("unchecked") @Override public E get(int i) { return (E) items[i]; }
    @Override public int size() { return items.length; }

    @Override
    public E set(int i, E e) {
        E old = get(i);
        items[i] = Objects.requireNonNull(e);
        return old;
    }
}
