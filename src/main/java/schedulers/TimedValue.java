/*
 * Immutable pairing of a value with a time stamp and its TimeUnit, compared by all three parts.
 * The value may be null, but the unit may not.
 */
package schedulers;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

public final class TimedValue<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;

    public TimedValue(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // A null unit throws NullPointerException with the message "unit is null".
        this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof TimedValue) {
            TimedValue<?> that = (TimedValue<?>)other;
            // Values are compared null-safely, so two instances with null values and equal time
            // and unit are equal.
            return ObjectHelper.equals(this.value, that.value)
                    && this.time == that.time
                    && ObjectHelper.equals(this.unit, that.unit);
        }
        return false;
    }

    @Override
    public int hashCode() {
        T v = value;
        int hash = v != null ? v.hashCode() : 0;
        long time = this.time;
        // Folds the long time into the int hash. For example, with a null value and time 5: hash =
        // 0*31 + 5 = 5, then 5*31 + unit.hashCode().
        hash = hash * 31 + (int)(time ^ (time >>> 31));
        hash = hash * 31 + unit.hashCode();
        return hash;
    }

    /**
     * Retrieves the timestamp.
     * @return the timestamp value
     */
    public long getTime() {
        return time;
    }

    /**
     * Returns the contained value.
     * @return the value wrapped
     */
    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Produces text such as Timed[time=5, unit=SECONDS, value=x].
        b.append("Timed[time=");
        b.append(time);
        b.append(", unit=");
        b.append(unit);
        b.append(", value=");
        b.append(value);
        b.append("]");
        return b.toString();
    }
}
