/*
 * Routes a visitor to visitHunkAdd; its old side is empty.
 */
package JLibDiff;

/**
 * Lines only in the new file.
 *
 */
public class HunkAdd extends Hunk {

    public void accept(HunkVisitor visitor) {
        visitor.visitHunkAdd(this);
    }
}
