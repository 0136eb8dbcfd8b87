/*
 * Gives one handler per hunk kind, so callers act on each kind without checking its class.
 */
package JLibDiff;

/**
 * A visitor handed to each Hunk in the list produced by diff.
 *
 */
public abstract class HunkVisitor {

    public abstract void visitHunkAdd(HunkAdd hunk);

    public abstract void visitHunkChange(HunkChange hunk);

    public abstract void visitHunkDel(HunkDel hunk);
}
