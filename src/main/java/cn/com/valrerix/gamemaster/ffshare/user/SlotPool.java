package cn.com.valrerix.gamemaster.ffshare.user;

public final class SlotPool {
	/**
	 * Fixed pool of nine slots, created once. getSlots exposes the live array.
	 */
	private static Slot[] slots = new Slot[9];
	// order in which free slots are handed out
	private static int[] order = new int[] { 4, 3, 5, 7, 6, 8, 1, 0, 2 };

	static {
		for (int i = 0; i < slots.length; ++i)
			slots[i] = new Slot();
	}

	public static Slot[] getSlots() {
		return slots;
	}

	/**
	 * Keeps the slot already held by userId, else takes the first free slot in order. If others hold every
	 * slot, nothing changes.
	 */
	public static void claimSlot(String userId) {
		for (int i = 0; i < slots.length; ++i)
			if (slots[i].getUserId() != null && slots[i].getUserId().equals(userId))
				return;
		Slot slot = null;
		for (int i = 0; i < slots.length; ++i) {
			if ((slots[order[i]].getUserId() == null)
					|| (slots[order[i]].getUserId().equals(userId))) {
				slot = slots[order[i]];
				break;
			}
		}
		if (slot != null)
			slot.setUserId(userId);
	}

	public static void clearSlots() {
		for (int i = 0; i < slots.length; ++i)
			slots[i].setUserId(null);
	}

	public static int countUsedSlots() {
		int count = 0;
		for (int i = 0; i < slots.length; ++i)
			if (slots[i].getUserId() != null)
				++count;
		return count;
	}

	/**
	 * Slot 4, the first one handed out.
	 */
	public static Slot getPrimarySlot() {
		return slots[order[0]];
	}
}
