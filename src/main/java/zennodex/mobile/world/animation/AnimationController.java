/*
 * Keeps the list of menu Views being animated and calls animate on each in update; init must run
 * first, since it creates the list. Also builds two preset scale animations chained through
 * listeners. popAnimation grows from 0.1 to 1.01 in 150 ms, then settles to 1 in 80 ms.
 * getScaleAni grows from 1 to 1.08, shrinks back to 1 and then restarts the growth, looping until
 * something replaces it.
 */
package zennodex.mobile.world.animation;

import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class AnimationController {
    public ArrayList<View> viewList;

    public void init() {
        viewList = new ArrayList<View>();
    }

    public void addView(View v) {
        viewList.add(v);
    }

    public Animation popAnimation() {
        Animation ani = new Animation() {
            @Override
            public void setData() {
                srcScale = 0.1f;
                dstScale = 1.01f;
                duration = 150;
            }
        };

        ani.setAniListener(new AniListener() {

            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);
                // The follow-up is made when the first ends and placed on the same view, replacing
                // the finished one.
                Animation ani2 = new Animation() {
                    @Override
                    public void setData() {
                        srcScale = 1.01f;
                        dstScale = 1;
                        duration = 80;
                    }
                };
                ani.view.setAnimation(ani2);
            }
        });

        return ani;
    }

    public Animation getScaleAni() {
        Animation ani = new Animation() {

            @Override
            public void setData() {
                srcScale = 1;
                dstScale = 1.08f;
                duration = 150;
            }

        };
        ani.setAniListener(new AniListener() {
            @Override
            public void onAnimationEnd(Animation ani) {
                super.onAnimationEnd(ani);
                Animation ani2 = new Animation() {

                    @Override
                    public void setData() {
                        srcScale = 1.08f;
                        dstScale = 1;
                        duration = 80;
                    }
                };
                ani.view.setAnimation(ani2);

                // 축소가 끝나면 시작 애니메이션을 다시 실행해 반복한다
                AniListener aniListener = new AniListener() {
                    @Override
                    public void onAnimationEnd(Animation ani) {
                        super.onAnimationEnd(ani);
                        Animation ani2 = (Animation) this.getTag("startAni");
                        ani.view.setAnimation(ani2);
                    }
                };
                ani2.setAniListener(aniListener);
                // Stores the growing animation so the shrink's end handler can put that same
                // object back on the view.
                aniListener.putTag("startAni", ani);
            }
        });
        return ani;
    }

    public void removeView(View view) {
        viewList.remove(view);
    }

    public void clearAll() {
        ArrayList<View> tempList = new ArrayList<View>();
        // Iterates over a copy so viewList can change while each view's clearAniMenu runs.
        tempList.addAll(viewList);
        for (int i = 0; i < tempList.size(); i++) tempList.get(i).clearAniMenu();
    }

    public void update() {
        // Walks the live list by index, so each view in the list is stepped once per call.
        for (int i = 0; i < viewList.size(); i++) viewList.get(i).animate();
    }
}
