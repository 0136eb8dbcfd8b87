/*
 * Routes a visitor to visitHunkDel; its new side is empty.
 */
package JLibDiff;

/**
 * Lines only in the old file.
 *
 */
public class HunkDel extends Hunk {

    public void accept(HunkVisitor visitor) {
        visitor.visitHunkDel(this);
    }
}
