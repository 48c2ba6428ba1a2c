// Stand-in for the game (Minecraft and Fabric API are not served by any registry).
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.PacketSender;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.launch.Launcher;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.chat.ChatListener;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The client. Host side (start, tests, drivers) plays the player and the server through start, join,
 * tick, pressKey/releaseKey, the gui's mouse methods, the connection's handle* methods, renderFrame.
 */
public class Minecraft {
    private static final int KEY_TAB = 258;
    private static final int KEY_LEFT_CONTROL = 341;
    private static final int KEY_RIGHT_CONTROL = 345;
    private static final double EYE_HEIGHT = 1.62;
    private static final double RENDER_DISTANCE = 64.0;
    private static final int SKY_COLOR = 0xFF78A7FF;
    private static Minecraft instance;

    public ClientLevel level;
    public Font font = new Font();
    public Gui gui;
    public HitResult hitResult;
    public KeyboardHandler keyboardHandler = new KeyboardHandler();
    public LocalPlayer player;
    public Options options = new Options();
    public MultiPlayerGameMode gameMode;

    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final BlockColors blockColors = new BlockColors();
    private final ChatListener chatListener = new ChatListener(this);
    private final PlayerRenderer playerRenderer = new PlayerRenderer();
    private ServerData currentServer;
    private ClientPacketListener connection;
    private BufferedImage lastFrame;
    private List<SubmitNodeStorage.Submission> lastSubmissions = List.of();
    private List<String> lastTexts = List.of();
    private final Thread gameThread = Thread.currentThread();

    private Minecraft() {
        instance = this;
        gui = new Gui(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Host side: starts the client in a game directory (config in gameDir/config), mods loaded, CLIENT_STARTED fired. */
    public static Minecraft start(Path gameDir) {
        FabricLoader.getInstance().setGameDir(gameDir);
        Minecraft minecraft = new Minecraft();
        Launcher.bootstrap();
        ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(minecraft);
        return minecraft;
    }

    /** Host side: joins a server by address as player "Player" (who is also on the tab list), fires JOIN. */
    public void join(String address) {
        currentServer = new ServerData(address, address);
        connection = new ClientPacketListener(this);
        level = new ClientLevel();
        player = new LocalPlayer(level, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"), connection);
        level.addEntity(player);
        connection.addPlayerInfo(player.getGameProfile(), 0);
        gameMode = new MultiPlayerGameMode(this, connection);
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() {
        }, this);
    }

    /** Host side: leaves the server, fires DISCONNECT. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        gui.setScreen(null);
        currentServer = null;
        connection = null;
        level = null;
        player = null;
        gameMode = null;
        hitResult = null;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            tick();
        }
    }

    /** One client tick: START_CLIENT_TICK, the screen, the key mappings (no screen open), the level, END_CLIENT_TICK. */
    public void tick() {
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
        gui.tick();
        if (gui.screen() == null && player != null) {
            while (options.keyDrop.consumeClick()) {
                boolean all = window.isKeyDown(KEY_LEFT_CONTROL) || window.isKeyDown(KEY_RIGHT_CONTROL);
                if (player.drop(all)) {
                    player.swing();
                }
            }
        }
        if (level != null) {
            level.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Host side: a key goes down (GLFW key code); the open screen gets it, else the key mappings. */
    public void pressKey(int key) {
        window.setKey(key, true);
        if (!gui.keyPressed(key)) {
            KeyMapping.click(new InputConstants.Key(InputConstants.Type.KEYSYM, key));
            if (key == KEY_TAB) {
                gui.hud.setShowTabList(true);
            }
        }
    }

    public void releaseKey(int key) {
        window.setKey(key, false);
        if (key == KEY_TAB) {
            gui.hud.setShowTabList(false);
        }
    }

    /** Host side: the player types a chat line; "/..." is sent as a command. */
    public void sendChat(String text) {
        if (text.startsWith("/")) {
            connection.sendCommand(text.substring(1));
        } else {
            connection.sendChat(text);
        }
    }

    /** Host side: the player looks at a block and breaks it. */
    public boolean breakBlock(BlockPos pos) {
        hitResult = new BlockHitResult(pos, Direction.UP);
        return gameMode.destroyBlock(pos);
    }

    /** Host side: the player uses the held item on a face of a block (a block item places its block there). */
    public InteractionResult useItemOn(BlockPos pos, Direction face) {
        BlockHitResult hit = new BlockHitResult(pos, face);
        hitResult = hit;
        return gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hit);
    }

    /** Host side: draws a frame: the level (other players' name tags, LevelRenderEvents.END_MAIN), then the HUD and screen. */
    public BufferedImage renderFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(window.getGuiScaledWidth(), window.getGuiScaledHeight(), window.getGuiScale());
        SubmitNodeStorage storage = new SubmitNodeStorage(graphics);
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), level != null ? SKY_COLOR : 0xFF000000);
        if (level != null && player != null) {
            // Only other players within 64 blocks reach the level here; the game also renders
            // terrain, other entities and the sky.
            renderLevel(storage);
        }
        gui.extractFrame(graphics, DeltaTracker.ONE);
        lastSubmissions = storage.submissions();
        lastTexts = graphics.texts();
        lastFrame = graphics.image();
        return lastFrame;
    }

    private void renderLevel(SubmitNodeCollector collector) {
        LevelRenderState state = new LevelRenderState();
        Vec3 feet = player.position();
        // This is a fixed standing eye height, while the game's camera follows the player's eye
        // height, which drops when crouching.
        Vec3 camera = new Vec3(feet.x, feet.y + EYE_HEIGHT, feet.z);
        state.cameraRenderState.pos = camera;
        PoseStack poseStack = new PoseStack();
        for (AbstractClientPlayer other : level.players()) {
            Vec3 at = other.position();
            if (other == player || camera.distanceToSqr(at.x, at.y, at.z) > RENDER_DISTANCE * RENDER_DISTANCE) {
                continue;
            }
            EntityRenderState renderState = playerRenderer.createRenderState();
            playerRenderer.extractRenderState(other, renderState, 1.0F);
            poseStack.pushPose();
            poseStack.translate(at.x - camera.x, at.y - camera.y, at.z - camera.z);
            playerRenderer.submit(renderState, poseStack, collector, state.cameraRenderState);
            poseStack.popPose();
        }
        LevelRenderEvents.END_MAIN.invoker().endMain(new RenderContext(state, poseStack, collector));
    }

    /** Host side: what the last frame submitted in the world (name tags, outlines, geometry), in order. */
    public List<SubmitNodeStorage.Submission> lastSubmissions() {
        return lastSubmissions;
    }

    /** Host side: the text pieces the last frame drew, in order. */
    public List<String> lastTexts() {
        return lastTexts;
    }

    /** Host side: writes the last frame (one is drawn if none was) as a PNG. */
    public void saveFrame(Path file) throws IOException {
        ImageIO.write(lastFrame != null ? lastFrame : renderFrame(), "png", file.toFile());
    }

    /** True on the thread that started the client; packets arrive on it in this stand-in. */
    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public ChatListener getChatListener() {
        return chatListener;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker getDeltaTracker() {
        // Always ONE, so the partial tick never varies; the game's tracker gives the fraction of a
        // tick passed.
        return DeltaTracker.ONE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        // Always the class-path resources; the game's manager is rebuilt from the selected
        // resource packs on each reload.
        return ResourceManager.CLASS_PATH;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    private record RenderContext(LevelRenderState levelState, PoseStack poseStack, SubmitNodeCollector submitNodeCollector)
            implements LevelRenderContext {
    }
}
