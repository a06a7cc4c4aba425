package standin;

import com.fastasyncworldedit.core.extent.processor.lighting.NullRelighter;
import com.fastasyncworldedit.core.extent.processor.lighting.RelighterFactory;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.AbstractPlatform;
import com.sk89q.worldedit.extension.platform.Capability;
import com.sk89q.worldedit.extension.platform.Preference;
import com.sk89q.worldedit.util.SideEffect;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.block.BlockType;
import com.sk89q.worldedit.world.registry.BlockRegistry;
import com.sk89q.worldedit.world.registry.BundledBlockRegistry;
import com.sk89q.worldedit.world.registry.BundledRegistries;
import com.sk89q.worldedit.world.registry.Registries;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.enginehub.piston.CommandManager;

/**
 * Stand-in for the WorldEdit platform that FAWE's Bukkit part registers in a real server: every
 * capability preferred, Minecraft 1.21's data version, and FAWE's bundled registries, whose block
 * registry lists the stand-in Material's blocks.
 */
final class StandInPlatform extends AbstractPlatform {

    private final Registries registries = new BundledRegistries() {
        private final BlockRegistry blocks = new BundledBlockRegistry() {
            @Override
            public Collection<String> values() {
                // Only constants whose isBlock is true become block ids, so DIAMOND_SWORD is left
                // out.
                return Arrays.stream(Material.values()).filter(Material::isBlock)
                        .map(material -> "minecraft:" + material.name().toLowerCase(Locale.ROOT)).toList();
            }
        };

        @Override
        public BlockRegistry getBlockRegistry() {
            return blocks;
        }
    };

    private final LocalConfiguration configuration = new LocalConfiguration() {
        @Override
        public void load() {
        }
    };

    @Override
    public Registries getRegistries() {
        return registries;
    }

    @Override
    public int getDataVersion() {
        return 3953;
    }

    @Override
    public boolean isValidMobType(String type) {
        return false;
    }

    @Override
    public void reload() {
    }

    @Override
    public Player matchPlayer(Player player) {
        return player;
    }

    @Override
    public World matchWorld(World world) {
        return world;
    }

    /**
     * Registers no WorldEdit commands, unlike the Bukkit platform, so only the lines StandInServer
     * handles itself run.
     */
    @Override
    public void registerCommands(CommandManager commandManager) {
    }

    @Override
    public void setGameHooksEnabled(boolean enabled) {
    }

    @Override
    public LocalConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public String getPlatformName() {
        return "Stand-in server";
    }

    @Override
    public String getPlatformVersion() {
        return "1.21";
    }

    @Override
    public Map<Capability, Preference> getCapabilities() {
        Map<Capability, Preference> capabilities = new EnumMap<>(Capability.class);
        for (Capability capability : Capability.values()) {
            capabilities.put(capability, Preference.PREFERRED);
        }
        return capabilities;
    }

    @Override
    public Set<SideEffect> getSupportedSideEffects() {
        return Set.of();
    }

    @Override
    public RelighterFactory getRelighterFactory() {
        // Every relight request gets FAWE's NullRelighter, so no lighting is recomputed.
        return (mode, world, queue) -> NullRelighter.INSTANCE;
    }

    @Override
    public int versionMinY() {
        return -64;
    }

    @Override
    public int versionMaxY() {
        return 319;
    }
}
