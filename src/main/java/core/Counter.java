package core;

public final class Counter {
    public Counter(int count) {
    }
}
