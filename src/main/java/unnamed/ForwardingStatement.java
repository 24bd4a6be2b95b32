/*
 * Wraps a SqlStatement and forwards each call to it unchanged, except close. close resets the
 * delegate and clears its bindings instead of closing it. The delegate therefore stays open, and
 * the next use of the same underlying statement starts with no bound values.
 */
package unnamed;

public final class ForwardingStatement implements SqlStatement {

    public final SqlStatement delegate;

    public ForwardingStatement(SqlStatement statement) {
        this.delegate = statement;
    }

    @Override
    public final boolean step() {
        return this.delegate.step();
    }

    @Override
    public final void bindString(int i, String str) {
        // A null string is rejected with NullPointerException before it reaches the delegate, so
        // nulls must be bound through bindNull.
        str.getClass();
        this.delegate.bindString(i, str);
    }

    @Override
    public final void bindLong(int i, long j) {
        this.delegate.bindLong(i, j);
    }

    @Override
    public final void bindNull(int i) {
        this.delegate.bindNull(i);
    }

    @Override
    public final int getColumnCount() {
        return this.delegate.getColumnCount();
    }

    @Override
    public final String getColumnName(int i) {
        return this.delegate.getColumnName(i);
    }

    @Override
    public final String getString(int i) {
        return this.delegate.getString(i);
    }

    @Override
    public final void reset() {
        this.delegate.reset();
    }

    @Override
    public final void clearBindings() {
        this.delegate.clearBindings();
    }

    @Override
    public final void close() {
        SqlStatement statement = this.delegate;
        statement.reset();
        statement.clearBindings();
    }

    @Override
    public final boolean getBoolean() {
        return this.delegate.getBoolean();
    }

    @Override
    public final long getLong(int i) {
        return this.delegate.getLong(i);
    }

    @Override
    public final boolean isNull(int i) {
        return this.delegate.isNull(i);
    }
}
