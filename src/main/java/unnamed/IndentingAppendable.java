/*
 * Appendable wrapper that writes two spaces before text whenever the previous write ended with a
 * newline, tracking this across calls in atStartOfLine. Only a newline at the end of a chunk
 * indents the next write: append("x\n") then append("y") gives "  x\n  y", but append("x\ny")
 * gives "  x\ny".
 */
package unnamed;

import java.io.IOException;

public final class IndentingAppendable implements Appendable {
    public final Appendable target;
    public boolean atStartOfLine = true;

    public IndentingAppendable(Appendable appendable) {
        this.target = appendable;
    }

    @Override
    public final Appendable append(CharSequence charSequence, int start, int end) throws IOException {
        // Null is treated as empty text. An empty range at the start of a line still writes the
        // indent and clears the flag.
        if (charSequence == null) {
            charSequence = "";
        }
        if (this.atStartOfLine) {
            this.atStartOfLine = false;
            this.target.append("  ");
        }
        this.atStartOfLine = end > start && charSequence.charAt(end - 1) == '\n';
        this.target.append(charSequence, start, end);
        return this;
    }

    @Override
    public final Appendable append(CharSequence charSequence) throws IOException {
        if (charSequence == null) {
            charSequence = "";
        }
        append(charSequence, 0, charSequence.length());
        return this;
    }

    @Override
    public final Appendable append(char c) throws IOException {
        if (this.atStartOfLine) {
            this.atStartOfLine = false;
            this.target.append("  ");
        }
        this.atStartOfLine = c == '\n';
        this.target.append(c);
        return this;
    }
}
