/*
 * Undo and redo operations, each paired with an availability check.
 */
package com.pelrelor.queck.color.cn;

public interface UndoCommand {
	public void undo();
	public void redo();
	public boolean canUndo();
	public boolean canRedo();

}
