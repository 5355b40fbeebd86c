/*
 * Runs the block-popping board of the pang game: a 7 by 8 grid of BlockSocket cells, each holding
 * one Block. init builds the sockets, links each to its neighbours and fills them with random
 * blocks. A touch finds the group of connected same-type blocks and pang removes them, along with
 * the rows and columns of any cross blocks hit, then reports the score to PangGame. update runs
 * once per frame: it first refills emptied sockets, then animates the fall, the cross images and
 * the blinking eyes.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;

public class BlockController {

    /**
     * The size of a block and the spacing of sockets, so socket (row 2, col 3) sits at x 306, y
     * 204.
     */
    public static int blockWidth = 102;

    public ArrayList<CrossBlock> crossBlocks;

    private PangGame pangGame;
    private MainController mainController;
    private FrameBlock frameBlock;

    /**
     * The grid has 56 sockets, and sockets is indexed [row][col].
     */
    private int colMax = 7;
    private int rowMax = 8;
    private BlockSocket[][] sockets;

    // 블럭 종류. 단계가 오를수록 앞에서부터 종류가 늘어난다
    private static final String[] types = {"red", "yellow", "green", "blue", "purple", "pink"};
    /**
     * createBlock draws only from the first typeCnt entries of types; typeCnt starts at typeMin
     * and setStep raises it.
     */
    private int typeMin = 4;
    private int typeCnt;

    // 한번에 이만큼 터지면 점수 2배, 터치한 자리에 십자 블럭
    private int massCnt = 5;

    // 프레임당 떨어지는 거리
    private float dropSpeed = 34;

    /**
     * updateCross changes the cross images once every crossDelayMax + 1 = 4 update calls.
     */
    private int crossDelayCnt;
    private int crossDelayMax = 3;

    /**
     * eyeBlock is the one block whose eye is open, or null; eyeCnt counts the frames it has stayed
     * open.
     */
    private Block eyeBlock;
    private int eyeCnt;
    private int eyeMax = 5;
    private int eyeRate = 10;

    /**
     * frameBlock must already be set on pangGame, and addTouch is what makes the board's touch
     * handler run.
     */
    public BlockController(PangGame pangGame) {

        this.pangGame = pangGame;
        mainController = pangGame.mainController;
        frameBlock = pangGame.frameBlock;
        frameBlock.setBlockController(this);

        crossBlocks = new ArrayList<CrossBlock>();

        // 판 터치
        frameBlock.setOnTouchDown(new Act() {
            @Override
            public void run() {
                super.run();

                touchBlock(x, y);

            }
        });
        pangGame.addTouch(frameBlock);

    }

    /**
     * Sockets are made and added in the first loop because the second loop links neighbours that
     * must all exist.
     */
    public void init() {

        typeCnt = typeMin;
        crossBlocks.clear();
        eyeBlock = null;

        frameBlock.clearBlock();

        sockets = new BlockSocket[rowMax][colMax];

        for (int row = 0; row < rowMax; row++) {
            for (int col = 0; col < colMax; col++) {

                BlockSocket socket = new BlockSocket(col * blockWidth, row * blockWidth, blockWidth, blockWidth, mainController);
                socket.setPos(row, col);
                frameBlock.addView(socket);

                sockets[row][col] = socket;

            }
        }

        // 이웃 연결 후 블럭 놓기
        for (int row = 0; row < rowMax; row++) {
            for (int col = 0; col < colMax; col++) {

                BlockSocket socket = sockets[row][col];

                // Edge neighbours are null, so a corner socket has two neighbours and an inner
                // socket has four.
                socket.setRight(col < colMax - 1 ? sockets[row][col + 1] : null);
                socket.setLeft(col > 0 ? sockets[row][col - 1] : null);
                socket.setTop(row > 0 ? sockets[row - 1][col] : null);
                socket.setBottom(row < rowMax - 1 ? sockets[row + 1][col] : null);

                // The block is made at the socket's own position, so the first board shows at once
                // with no fall.
                createBlock(socket, socket.virtualY);

            }
        }

    }

    public void setStep(int step) {

        // For example, step 1 gives 5 types, and step 3 gives min(7, 6) = 6 types.
        typeCnt = Math.min(typeMin + step, types.length);

    }

    /**
     * fillBlock runs before dropBlock, so sockets emptied by touches since the last frame get
     * their new blocks before movement is applied.
     */
    public void update() {

        fillBlock();
        dropBlock();
        updateCross();
        updateEye();

    }

    // 시간 종료 때 남은 십자 블럭을 모두 터뜨린다
    public void breakLastPang() {

        ArrayList<BlockSocket> listSame = new ArrayList<BlockSocket>();

        for (int i = 0; i < crossBlocks.size(); i++) {
            listSame.add(crossBlocks.get(i).socket);
        }

        // The crosses are in listSame, so pang blasts each one's row and column, with no mass
        // bonus.
        pang(listSame, false);

    }

    private String getFilename(String type) {

        // For example, "block_red_1.png", or "block_red_1_event.png" when Define.bPangXmasImage is
        // set.
        String x = Define.bPangXmasImage ? "_event" : "";

        return "block_" + type + "_1" + x + ".png";

    }

    /**
     * The socket and the block point to each other, and both links must stay paired.
     */
    private void putBlock(BlockSocket socket, Block block) {

        socket.setBlock(block);
        block.setSocket(socket);

    }

    private void createBlock(BlockSocket socket, float vy) {

        String type = types[UtilFunc.getRandom(0, typeCnt - 1)];

        Block block = new Block(getFilename(type), socket.virtualX, vy, blockWidth, blockWidth, mainController);
        block.setType(type);
        // A negative vy places the block above the board, and it stays hidden until dropBlock
        // brings it to y >= 0.
        block.setVisible(vy >= 0);

        putBlock(socket, block);
        frameBlock.addView(block);

    }

    private void createCross(BlockSocket socket, String type) {

        CrossBlock cross = new CrossBlock(getFilename(type), socket.virtualX, socket.virtualY, blockWidth, blockWidth, mainController);
        cross.setType(type);

        putBlock(socket, cross);
        frameBlock.addView(cross);

        // Being in crossBlocks lets updateCross animate the cross and breakLastPang find it.
        crossBlocks.add(cross);

    }

    private void removeBlock(BlockSocket socket) {

        // setBlock returns the block it replaces. For an ordinary block, removing it from
        // crossBlocks does nothing.
        Block block = socket.setBlock(null);

        frameBlock.removeView(block);
        crossBlocks.remove(block);

    }

    private void touchBlock(float x, float y) {

        BlockSocket socket = null;

        // If more than one socket reports a touch, the last one scanned wins.
        for (int row = 0; row < rowMax; row++) {
            for (int col = 0; col < colMax; col++) {
                if (sockets[row][col].isTouched(x, y)) {
                    socket = sockets[row][col];
                }
            }
        }

        if (socket == null || socket.block == null) {
            return;
        }

        Block block = socket.block;

        ArrayList<BlockSocket> listSame = getSameList(socket);

        // 혼자 있는 블럭은 터지지 않는다. 십자 블럭은 혼자라도 터진다
        if (listSame.size() < 2 && !block.isCross()) {
            return;
        }

        // pang empties the touched socket first; only then can createCross put the new cross there
        // without removeBlock taking it away. block still holds the popped block's type.
        boolean bMass = listSame.size() >= massCnt;

        pang(listSame, bMass);

        if (bMass) {
            createCross(socket, block.type);
        }

    }

    // 이어진 같은 종류의 블럭
    private ArrayList<BlockSocket> getSameList(BlockSocket socket) {

        // A breadth-first fill: list is both the queue and the visited set, and the loop ends when
        // a pass adds no new socket.
        ArrayList<BlockSocket> list = new ArrayList<BlockSocket>();
        list.add(socket);

        for (int i = 0; i < list.size(); i++) {

            BlockSocket s = list.get(i);

            for (int j = 0; j < s.socketList.size(); j++) {

                BlockSocket next = s.socketList.get(j);

                if (!list.contains(next) && s.isSame(next)) {
                    list.add(next);
                }

            }

        }

        return list;

    }

    /**
     * listCross grows while the loop reads it, so a cross hit by another cross's line also blasts
     * its own row and column. For a cross at row 3, col 2, that adds up to 8 column and 7 row
     * sockets not already listed.
     */
    private void pang(ArrayList<BlockSocket> listSame, boolean bMass) {

        ArrayList<BlockSocket> listCross = new ArrayList<BlockSocket>();
        ArrayList<BlockSocket> listBlast = new ArrayList<BlockSocket>();

        for (int i = 0; i < listSame.size(); i++) {
            if (listSame.get(i).block.isCross()) {
                listCross.add(listSame.get(i));
            }
        }

        // 십자 블럭은 자기 가로줄과 세로줄을 터뜨린다. 맞은 십자 블럭도 이어서 터진다
        for (int i = 0; i < listCross.size(); i++) {

            BlockSocket cross = listCross.get(i);

            for (int row = 0; row < rowMax; row++) {
                addBlast(sockets[row][cross.col], listSame, listBlast, listCross);
            }
            for (int col = 0; col < colMax; col++) {
                addBlast(sockets[cross.row][col], listSame, listBlast, listCross);
            }

        }

        ArrayList<BlockSocket> listSocket = new ArrayList<BlockSocket>(listSame);
        listSocket.addAll(listBlast);

        if (!listCross.isEmpty()) {
            // The effects run before removeBlock, because showEffect reads each socket's block.
            pangGame.showEffCross(listCross);
        }
        pangGame.showEffect(listBlast);

        for (int i = 0; i < listSame.size(); i++) {
            pangGame.showEffect(listSame.get(i).block);
        }

        for (int i = 0; i < listSocket.size(); i++) {
            removeBlock(listSocket.get(i));
        }

        // The bonus is the number of crosses times Define.pangCrossScore; for example, 2 crosses
        // give 2 × pangCrossScore.
        pangGame.calScore(listSocket, bMass, listCross.size() * Define.pangCrossScore);

    }

    private void addBlast(BlockSocket socket, ArrayList<BlockSocket> listSame, ArrayList<BlockSocket> listBlast, ArrayList<BlockSocket> listCross) {

        // Empty sockets and sockets already listed are skipped, so a cell where two blast lines
        // cross counts once.
        if (socket.block == null || listSame.contains(socket) || listBlast.contains(socket)) {
            return;
        }

        listBlast.add(socket);

        if (socket.block.isCross()) {
            listCross.add(socket);
        }

    }

    // 빈 칸 위의 블럭을 내리고 남은 칸은 판 위에서 새 블럭으로 채운다
    private void fillBlock() {

        for (int col = 0; col < colMax; col++) {

            int empty = 0;

            // Bottom-up: empty counts the holes below, and each block moves down by that many
            // rows. With holes at rows 7 and 5, row 6 moves to row 7 and rows 4 to 0 move to rows
            // 6 to 2. New blocks then go into rows 1 and 0 at vy -102 and -204.
            for (int row = rowMax - 1; row >= 0; row--) {

                BlockSocket socket = sockets[row][col];

                if (socket.block == null) {
                    empty++;
                } else if (empty > 0) {
                    // Only the links move; the block keeps its y, and dropBlock animates the fall.
                    putBlock(sockets[row + empty][col], socket.setBlock(null));
                }

            }

            for (int i = 0; i < empty; i++) {
                createBlock(sockets[empty - 1 - i][col], -(i + 1) * blockWidth);
            }

        }

    }

    private void dropBlock() {

        float speed = dropSpeed * Define.scaleY;

        for (int row = 0; row < rowMax; row++) {
            for (int col = 0; col < colMax; col++) {

                BlockSocket socket = sockets[row][col];
                Block block = socket.block;

                if (block != null && block.y < socket.y) {
                    // A block only moves down, by the scaled speed, and is clamped to socket.y so
                    // it never passes its socket.
                    block.setPositionY(Math.min(block.y + speed, socket.y));
                    block.setVisible(block.y >= 0);
                }

            }
        }

    }

    private void updateCross() {

        if (crossDelayCnt < crossDelayMax) {
            crossDelayCnt++;
            return;
        }
        crossDelayCnt = 0;

        for (int i = 0; i < crossBlocks.size(); i++) {
            crossBlocks.get(i).nextImg();
        }

    }

    // 가끔 한 블럭씩 눈을 깜빡인다
    private void updateEye() {

        if (eyeBlock != null) {

            // The eye stays open for eyeMax further updates before it closes.
            if (eyeCnt < eyeMax) {
                eyeCnt++;
                return;
            }

            eyeBlock.openEye(false);
            eyeBlock = null;

        }

        // A new blink can start only on frames where getRandom(0, eyeRate) gives 0, and only one
        // block blinks at a time.
        if (UtilFunc.getRandom(0, eyeRate) != 0) {
            return;
        }

        Block block = sockets[UtilFunc.getRandom(0, rowMax - 1)][UtilFunc.getRandom(0, colMax - 1)].block;

        // If the random socket holds a cross or no block, this frame has no blink.
        if (block == null || block.isCross()) {
            return;
        }

        eyeBlock = block;
        eyeCnt = 0;
        eyeBlock.openEye(true);

    }

}
