/*
 * Routes a visitor to visitHunkChange; both of its sides hold lines.
 */
package JLibDiff;

/**
 * Lines of the old file replaced by lines of the new file at the same place.
 *
 */
public class HunkChange extends Hunk {

    public void accept(HunkVisitor visitor) {
        visitor.visitHunkChange(this);
    }
}
