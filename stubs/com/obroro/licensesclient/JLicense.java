// Stand-in for the licence client: the granted licence that the success listener would receive.
// Nothing here ever grants one.
package com.obroro.licensesclient;

public interface JLicense {

    int getQuantity();
}
