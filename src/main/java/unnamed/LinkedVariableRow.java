/*
 * Holds a sparse row of float coefficients keyed by variable index, in three parallel arrays. A
 * singly linked list runs through nextIndices and keeps entries in ascending key order. New slots
 * come from tail + 1 until the arrays have been used to the end. After that, freed slots marked -1
 * are reused, and the arrays double when none is left. Every insert increments the variable's k
 * and calls a(owner). Removals decrement k and call b(owner) when asked. Each walk starts at head
 * and stops after size nodes.
 */
package unnamed;

import java.util.Arrays;

public final class LinkedVariableRow
{
    /**
     * Number of linked entries. Every walk stops after this many nodes, even if the links run on.
     */
    public int size;
    public int capacity;
    /**
     * Key for each slot, which is the variable's index into cache.indexedVariables. removeVariable
     * sets it to -1 to mark the slot free.
     */
    public int[] variables;
    public int[] nextIndices;
    public float[] values;
    public int head;
    /**
     * Last slot handed out by sequential allocation. Once isFull is set, it points at a recently
     * freed slot or at the last slot instead.
     */
    public int tail;
    // Set once the slots have been used up to the end; free slots are then searched for
    public boolean isFull;
    public final RowOwner owner;
    /**
     * Its indexedVariables array turns stored keys back into variable objects for clear, toString
     * and getVariable.
     */
    public final Callback2 cache;
    
    public LinkedVariableRow(final RowOwner owner, final Callback2 cache) {
        this.size = 0;
        this.capacity = 8;
        this.variables = new int[this.capacity];
        this.nextIndices = new int[this.capacity];
        this.values = new float[this.capacity];
        this.head = -1;
        this.tail = -1;
        this.isFull = false;
        this.owner = owner;
        this.cache = cache;
    }
    
    /**
     * Adds n to the variable's coefficient. It creates an entry when the variable is absent and
     * drops the entry when the sum comes near zero. The flag b decides whether a dropped entry
     * also calls b(owner).
     */
    public final void addVariable(final SolverVariable solverVariable, final float n, final boolean b) {
        if (n > -0.001f && n < 0.001f) {
            return;
        }
        // An empty row always restarts the list at slot 0.
        if (this.head == -1) {
            this.values[this.head = 0] = n;
            this.variables[0] = solverVariable.b;
            this.nextIndices[0] = -1;
            ++solverVariable.k;
            solverVariable.a(this.owner);
            ++this.size;
            if (!this.isFull) {
                ++this.tail;
                if (this.tail >= this.variables.length) {
                    this.isFull = true;
                    this.tail = this.variables.length - 1;
                }
            }
            return;
        }
        int n2 = 0;
        int tail = -1;
        // Remembers in tail the last node with a smaller key. That node becomes the insertion
        // point that keeps keys ascending.
        for (int i = this.head; i != -1 && n2 < this.size; i = this.nextIndices[i], ++n2) {
            final int n3 = this.variables[i];
            final int b2 = solverVariable.b;
            if (n3 == b2) {
                float m = this.values[i] + n;
                // Example: 0.5 plus -0.5004 gives -0.0004, which snaps to 0 and unlinks the node.
                if (m > -0.001f && m < 0.001f) {
                    m = 0.0f;
                }
                this.values[i] = m;
                if (m == 0.0f) {
                    if (i == this.head) {
                        this.head = this.nextIndices[i];
                    }
                    else {
                        this.nextIndices[tail] = this.nextIndices[i];
                    }
                    if (b) {
                        solverVariable.b(this.owner);
                    }
                    // Once the arrays have been filled, the freed slot becomes the next candidate
                    // for reuse.
                    if (this.isFull) {
                        this.tail = i;
                    }
                    --solverVariable.k;
                    --this.size;
                    return;
                }
                return;
            }
            else if (n3 < b2) {
                tail = i;
            }
        }
        // While filling sequentially, the next slot is tail + 1. Once full, it is the slot at tail
        // if that slot is freed, or else a value past the end, which forces a search or growth.
        int tail2 = this.tail + 1;
        if (this.isFull) {
            if (this.variables[this.tail] != -1) {
                tail2 = this.variables.length;
            }
            else {
                tail2 = this.tail;
            }
        }
        int n4 = tail2;
        // Searches for a slot marked -1 only when the entry count shows one can exist.
        if (n4 >= this.variables.length && this.size < this.variables.length) {
            for (int j = 0; j < this.variables.length; ++j) {
                if (this.variables[j] == -1) {
                    n4 = j;
                    break;
                }
            }
        }
        // With no free slot, the arrays double and the entry takes the first new slot. Example: at
        // 8 entries in 8 slots the arrays grow to 16, the entry goes to slot 8, and tail ends at
        // 8.
        if (n4 >= this.variables.length) {
            n4 = this.variables.length;
            this.capacity *= 2;
            this.isFull = false;
            this.tail = n4 - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variables[n4] = solverVariable.b;
        this.values[n4] = n;
        // Splices the entry in after the last smaller key, or in front of head when every key is
        // larger.
        if (tail != -1) {
            this.nextIndices[n4] = this.nextIndices[tail];
            this.nextIndices[tail] = n4;
        }
        else {
            this.nextIndices[n4] = this.head;
            this.head = n4;
        }
        ++solverVariable.k;
        solverVariable.a(this.owner);
        ++this.size;
        if (!this.isFull) {
            ++this.tail;
        }
        // When sequential allocation runs off the end, tail is pinned to the last slot and slot
        // reuse switches on.
        if (this.tail >= this.variables.length) {
            this.isFull = true;
            this.tail = this.variables.length - 1;
        }
    }
    
    /**
     * Unlinks the variable's entry, marks its slot -1 and returns the coefficient it had. Returns
     * 0 when the variable is absent.
     */
    public final float removeVariable(final SolverVariable solverVariable, final boolean b) {
        if (this.head != -1) {
            int n = 0;
            int tail = -1;
            for (int i = this.head; i != -1 && n < this.size; i = this.nextIndices[i], ++n) {
                if (this.variables[i] == solverVariable.b) {
                    if (i == this.head) {
                        this.head = this.nextIndices[i];
                    }
                    else {
                        this.nextIndices[tail] = this.nextIndices[i];
                    }
                    if (b) {
                        solverVariable.b(this.owner);
                    }
                    --solverVariable.k;
                    --this.size;
                    this.variables[i] = -1;
                    if (this.isFull) {
                        this.tail = i;
                    }
                    return this.values[i];
                }
                tail = i;
            }
        }
        return 0.0f;
    }
    
    /**
     * Calls b(owner) for each listed variable the cache still holds, then empties the list. The
     * array contents stay and are overwritten by later inserts.
     */
    public final void clear() {
        int i = this.head;
        int n = 0;
        while (i != -1 && n < this.size) {
            final SolverVariable solverVariable = ((SolverVariable[]) this.cache.indexedVariables)[this.variables[i]];
            if (solverVariable != null) {
                solverVariable.b(this.owner);
            }
            i = this.nextIndices[i];
            ++n;
        }
        this.head = -1;
        this.tail = -1;
        this.isFull = false;
        this.size = 0;
    }
    
    /**
     * Returns 0 for an absent variable, so absence and a zero coefficient look the same.
     */
    public final float getVariableValue(final SolverVariable solverVariable) {
        int i = this.head;
        int n = 0;
        while (i != -1 && n < this.size) {
            if (this.variables[i] == solverVariable.b) {
                return this.values[i];
            }
            i = this.nextIndices[i];
            ++n;
        }
        return 0.0f;
    }
    
    public final int getCurrentSize() {
        return this.size;
    }
    
    @Override
    public final String toString() {
        int i = this.head;
        String s = "";
        int n = 0;
        while (i != -1 && n < this.size) {
            s = s + " -> ";
            s = s + this.values[i] + " : ";
            s += ((SolverVariable[]) this.cache.indexedVariables)[this.variables[i]];
            i = this.nextIndices[i];
            ++n;
        }
        return s;
    }
    
    /**
     * Returns the variable at list position n, counting from 0 in key order. Returns null when n
     * is at or past size.
     */
    public final SolverVariable getVariable(final int n) {
        int i = this.head;
        int n2 = 0;
        while (i != -1 && n2 < this.size) {
            if (n2 == n) {
                return ((SolverVariable[]) this.cache.indexedVariables)[this.variables[i]];
            }
            i = this.nextIndices[i];
            ++n2;
        }
        return null;
    }
    
    public final float getVariableValueAt(final int n) {
        int i = this.head;
        int n2 = 0;
        while (i != -1 && n2 < this.size) {
            if (n2 == n) {
                return this.values[i];
            }
            i = this.nextIndices[i];
            ++n2;
        }
        return 0.0f;
    }
    
    /**
     * Sets the coefficient instead of adding to it. A value of 0 removes the entry and calls
     * b(owner); slot choice and linking follow addVariable.
     */
    public final void putVariable(final SolverVariable solverVariable, final float n) {
        if (n == 0.0f) {
            this.removeVariable(solverVariable, true);
            return;
        }
        if (this.head == -1) {
            this.values[this.head = 0] = n;
            this.variables[0] = solverVariable.b;
            this.nextIndices[0] = -1;
            ++solverVariable.k;
            solverVariable.a(this.owner);
            ++this.size;
            if (!this.isFull) {
                ++this.tail;
                if (this.tail >= this.variables.length) {
                    this.isFull = true;
                    this.tail = this.variables.length - 1;
                }
            }
            return;
        }
        int n2 = 0;
        int tail = -1;
        for (int i = this.head; i != -1 && n2 < this.size; i = this.nextIndices[i], ++n2) {
            final int n3 = this.variables[i];
            final int b = solverVariable.b;
            if (n3 == b) {
                // A nonzero value is stored as given, with no snapping near zero.
                this.values[i] = n;
                return;
            }
            if (n3 < b) {
                tail = i;
            }
        }
        int tail2 = this.tail + 1;
        if (this.isFull) {
            if (this.variables[this.tail] != -1) {
                tail2 = this.variables.length;
            }
            else {
                tail2 = this.tail;
            }
        }
        int n4 = tail2;
        if (n4 >= this.variables.length && this.size < this.variables.length) {
            for (int j = 0; j < this.variables.length; ++j) {
                if (this.variables[j] == -1) {
                    n4 = j;
                    break;
                }
            }
        }
        if (n4 >= this.variables.length) {
            n4 = this.variables.length;
            this.capacity *= 2;
            this.isFull = false;
            this.tail = n4 - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variables = Arrays.copyOf(this.variables, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variables[n4] = solverVariable.b;
        this.values[n4] = n;
        if (tail != -1) {
            this.nextIndices[n4] = this.nextIndices[tail];
            this.nextIndices[tail] = n4;
        }
        else {
            this.nextIndices[n4] = this.head;
            this.head = n4;
        }
        ++solverVariable.k;
        solverVariable.a(this.owner);
        ++this.size;
        if (!this.isFull) {
            ++this.tail;
        }
        // Here isFull also turns on once the live entries fill every slot, for example 8 in 8.
        // Later inserts then pick slots through the isFull path instead of tail + 1.
        if (this.size >= this.variables.length) {
            this.isFull = true;
        }
        if (this.tail >= this.variables.length) {
            this.isFull = true;
            this.tail = this.variables.length - 1;
        }
    }
}
