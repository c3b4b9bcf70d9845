package com.pelvano.libs.classroom;

/**
 * One classroom message: a board command text from one IM number to another.
 */
public class Message2 {
    /**
     * A null from makes BaseMessager send the payload bare, with no sender or time.
     */
    public final String from;
    public final String to;
    public final String payload;

    public Message2(String from, String to, String payload) {
        this.from = from;
        this.to = to;
        this.payload = payload;
    }
}
