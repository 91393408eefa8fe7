/*
 * Holds one child's rectangle, computed by PredicateLinearLayout while measuring.
 */
package com.dalverex.h2.customview;

class CellBounds {
    final PredicateLinearLayout owner;
    
    CellBounds(PredicateLinearLayout outerClass) {
        owner = outerClass;
    }
    
    int left, top, right, bottom;
}
