/*
 * Wraps a list of FieldPointer entries in insertion order, seeded by the constructors from one
 * pointer, a list or an array; duplicates and nulls are kept.
 */
package com.ml.data;

import java.util.ArrayList;

public class FieldPointerSet {
    // ==============================================================================
    // instance fields
    // ==============================================================================
    private ArrayList<FieldPointer> pointers;

    // ==============================================================================
    // constructors
    // ==============================================================================
    public FieldPointerSet(){
        this.pointers = new ArrayList<>();
    }

    public FieldPointerSet(FieldPointer fieldPointer){
        // Chaining to this() first creates the list before add runs.
        this();
        add(fieldPointer);
    }

    public FieldPointerSet(ArrayList<FieldPointer> pointers){
        this();
        addAll(pointers);
    }

    public FieldPointerSet(FieldPointer[] pointers){
        this();
        for(FieldPointer pointer : pointers){
            add(pointer);
        }
    }

    // ==============================================================================
    // instance methods
    // ==============================================================================
    public void add(FieldPointer pointer){
        pointers.add(pointer);
    }

    /**
     * Copies the elements across rather than keeping the given list; a null list throws
     * NullPointerException.
     */
    public void addAll(ArrayList<FieldPointer> pointers){
        this.pointers.addAll(pointers);
    }

    /**
     * An index outside 0 to size - 1 returns null rather than throwing; with 2 entries, get(2) and
     * get(-1) both give null.
     */
    public FieldPointer get(int index){
        int size = size();
        if((index >= 0) && (index < size)){
            return pointers.get(index);
        }
        return null;
    }

    public int size(){
        return pointers.size();
    }
}
