// Stand-in for com.google.firebase.firestore.AggregateSource.
package com.google.firebase.firestore;

public enum AggregateSource {
    SERVER
}
