// Stand-in for the protobuf-lite runtime repackaged under com.ellenia.wp.argus.protobuf (Internal): enum and repeated-field types.
package com.ellenia.wp.argus.protobuf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Internal {

    public interface EnumLite {
        int getNumber();
    }

    public interface EnumLiteMap<T extends EnumLite> {
    }

    /** A repeated field: modifiable until made immutable. */
    public interface ProtobufList<E> extends List<E> {
        boolean isModifiable();

        void makeImmutable();

        ProtobufList<E> mutableCopyWithCapacity(int capacity);
    }

    static final class ProtobufArrayList<E> extends ArrayList<E> implements ProtobufList<E> {
        static final ProtobufArrayList<Object> EMPTY = new ProtobufArrayList<>(0);

        static {
            EMPTY.makeImmutable();
        }

        private boolean modifiable = true;

        ProtobufArrayList(int capacity) {
            super(capacity);
        }

        @Override
        public boolean isModifiable() {
            return modifiable;
        }

        @Override
        public void makeImmutable() {
            modifiable = false;
        }

        @Override
        public ProtobufList<E> mutableCopyWithCapacity(int capacity) {
            ProtobufArrayList<E> copy = new ProtobufArrayList<>(Math.max(capacity, size()));
            copy.addAllUnchecked(this);
            return copy;
        }

        private void addAllUnchecked(Collection<? extends E> values) {
            super.addAll(values);
        }

        private void ensureIsMutable() {
            if (!modifiable) {
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public boolean add(E e) {
            ensureIsMutable();
            return super.add(e);
        }

        @Override
        public void add(int index, E element) {
            ensureIsMutable();
            super.add(index, element);
        }

        @Override
        public boolean addAll(Collection<? extends E> c) {
            ensureIsMutable();
            return super.addAll(c);
        }

        @Override
        public E set(int index, E element) {
            ensureIsMutable();
            return super.set(index, element);
        }

        @Override
        public E remove(int index) {
            ensureIsMutable();
            return super.remove(index);
        }

        @Override
        public void clear() {
            ensureIsMutable();
            super.clear();
        }
    }
}
