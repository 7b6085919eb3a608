/*
 * Directed graph stored as adjacency lists. The vertices are the ints 0 to size-1, each owning its
 * own list of neighbours.
 */
package com.sohu.ai.system;

import java.util.LinkedList;

public class Graph {
    private int size;
    private LinkedList<Integer>[] verticesBuckets;

    public Graph(int size) {
        this.size = size;
        this.verticesBuckets = new LinkedList[size];
        for (int index = 0; index < size; index++) {
            verticesBuckets[index] = new LinkedList<Integer>();
        }
    }

    /**
     * An out-of-range source vertex throws. The target is not checked, and repeated calls add
     * duplicate edges.
     */
    public void addEdge(int vertices, int adjVertices) {
        verticesBuckets[vertices].add(adjVertices);
    }

    /**
     * Returns the internal array itself, so callers can change the lists.
     */
    public LinkedList<Integer>[] getVerticesBuckets() {
        return verticesBuckets;
    }

    public int getSize() {
        return size;
    }

}
