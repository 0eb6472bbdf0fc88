package common;

/** Marks a billing event logger. */
public interface EventLogger {
}
