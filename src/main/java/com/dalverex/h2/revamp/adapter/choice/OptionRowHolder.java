/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dalverex.h2.revamp.adapter.choice;

class OptionRowHolder
{

}
