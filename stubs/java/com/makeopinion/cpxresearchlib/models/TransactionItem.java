// Stand-in for CPX Research's TransactionItem: one finished survey and what it earned the publisher.
package com.makeopinion.cpxresearchlib.models;

public class TransactionItem {
    private final String earningPublisher;

    public TransactionItem(String earningPublisher) {
        this.earningPublisher = earningPublisher;
    }

    public String getEarningPublisher() {
        return earningPublisher;
    }
}
