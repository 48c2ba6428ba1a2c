/*
 * Lists the spawner kinds the title rules can return; each carries the first line of the HUD text,
 * and the lore parser uses the kind to choose which labels count.
 */
package velnovia.modid.feature.spawnerhud;

/** Supported spawner types; used to pick lore line signatures. */
public enum SpawnerKind {
	COW("Cow spawner"),
	PIG("Pig spawner"),
	ZOMBIE("Zombie spawner"),
	SPIDER("Spider spawner"),
	SKELETON("Skeleton spawner"),
	CREEPER("Creeper spawner"),
	BLAZE("Blaze spawner"),
	ZOMBIE_PIGLIN("Zombie piglin spawner"),
	IRON_GOLEM("Iron golem spawner");

	private final String hudTitle;

	SpawnerKind(String hudTitle) {
		this.hudTitle = hudTitle;
	}

	public String hudTitle() {
		return hudTitle;
	}
}
