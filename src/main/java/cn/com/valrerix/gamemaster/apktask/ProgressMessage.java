/*
 * Immutable pair of the owning task and the cumulative byte count at send time, so the handler
 * reads a snapshot rather than the live counter.
 */
package cn.com.valrerix.gamemaster.apktask;

final class ProgressMessage {
	final long bytes;
	final FileCopyTask owner;

	ProgressMessage(FileCopyTask task, long bytes) {
		this.owner = task;
		this.bytes = bytes;
	}
}
