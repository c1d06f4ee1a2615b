/*
 * Declares an empty package-private class that holds no state.
 */
package com.talbetor.wescene.adapter;

class ReplyStub
{
    
}
