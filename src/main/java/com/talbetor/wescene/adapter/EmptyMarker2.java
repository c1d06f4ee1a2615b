/*
 * Declares an empty, package-private class with no fields or methods.
 */
package com.talbetor.wescene.adapter;

class EmptyMarker2 {

}
