/*
 * Lets the user pick a photo from a device album or take one with the camera, crops it to a
 * requested size, and applies the result to the editor view that launched this screen. The caller
 * sets one of the public static target fields and passes the type, dish id and size as intent
 * extras, which onCreate reads. The screen then switches between an album list and an image grid.
 * A picked or captured picture goes to ClipImageActivity for cropping, and the cropped file
 * returns through onActivityResult into handleImage. handleImage scales it on a background task
 * and applies it to the target on the UI thread according to type.
 */
package com.dortevel.menu.ui.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevel.mango.R;
import com.dortevel.menu.bean.ResponseError;
import com.dortevel.menu.bean.basic.dish.DishBean;
import com.dortevel.menu.dao.config.AssetsFilePathConfig;
import com.dortevel.menu.dao.config.CookBookInfo;
import com.dortevel.menu.dao.utils.CookBookDBUtils;
import com.dortevel.menu.dao.utils.DishDBUtils;
import com.dortevel.menu.lib.utils.common.DensityUtils;
import com.dortevel.menu.lib.utils.common.JsonUtils;
import com.dortevel.menu.lib.utils.common.LogUtils;
import com.dortevel.menu.model.cache.category.DishCache;
import com.dortevel.menu.model.cloud.menu.ModifyMenuImageRequest;
import com.dortevel.menu.model.cloud.menu.ModifyMenuImageResponse;
import com.dortevel.menu.model.cloud.retrofit2.ZimeServer;
import com.dortevel.menu.model.cloud.retrofit2.adapter.rxjava.NetworkSubscriber;
import com.dortevel.menu.support.image.AlbumManager;
import com.dortevel.menu.support.image.AlbumThumbTask;
import com.dortevel.menu.support.image.BitmapWriteTask;
import com.dortevel.menu.support.image.ImageItem;
import com.dortevel.menu.support.image.ImageScaleTask;
import com.dortevel.menu.support.library.image.ImageLoader;
import com.dortevel.menu.support.library.image.cache.ImageCacheConfig;
import com.dortevel.menu.support.protocol.image.DishImageElement;
import com.dortevel.menu.support.protocol.image.ImageElement;
import com.dortevel.menu.support.protocol.page.CoverPage;
import com.dortevel.menu.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import rx.schedulers.Schedulers;

/**
 * 图片选择界面
 */
public class ImageSelector extends BaseActivity {
    /**
     * Intent extra keys read in onCreate. The caller supplies the type, and a dish id for dish
     * edits; width and height are passed to both the crop screen and the scale task.
     */
    public static final String EXTRA_TYPE = "TYPE";
    public static final String EXTRA_DISH_ID = "DISH_ID";
    public static final String EXTRA_WIDTH = "WIDTH";
    public static final String EXTRA_HEIGHT = "HEIGHT";

    /**
     * Values of EXTRA_TYPE that choose which static target handleImage updates. Any other value,
     * including the -1 default, leaves every target untouched after scaling.
     */
    public static final int TYPE_TEMPLATE = 0;
    public static final int TYPE_DISH = 1;
    public static final int TYPE_COOK_BOOK = 2;

    /**
     * Static targets that the launching screen sets before starting this activity. handleImage
     * applies the image only to the one matching type, but when it releases the old bitmap it
     * checks dishTarget first and only then templateTarget.
     */
    public static ImageElement.ImageSelectButton templateTarget;
    public static DishImageElement.ImageSelectButton dishTarget;
    public static CoverPage.CoverImageView cookBookTarget;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a crop result.
     */
    private static final int REQUEST_CROP = 100;
    private static final int REQUEST_CAMERA = 101;

    /**
     * If the intent lacks these extras, type stays -1 and width and height stay 0.
     */
    private int type = -1;
    private String dishId = "";
    private int width = 0;
    private int height = 0;

    private TextView titleView;
    private ImageView cameraButton;
    private TextView albumButton;
    private ListView albumList;
    private GridView imageGrid;

    private ImageLoader imageLoader;

    /**
     * Path the camera app is told to write to. It is set in onCameraClick and read when the
     * capture result returns.
     */
    private String cameraImagePath;
    /**
     * Images of the album currently shown in the grid. showImages replaces the list and
     * ImageAdapter reads it for its count and items.
     */
    private ArrayList<ImageItem> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_selector);

        Intent intent = getIntent();
        type = intent.getIntExtra(EXTRA_TYPE, -1);
        dishId = intent.getStringExtra(EXTRA_DISH_ID);
        width = intent.getIntExtra(EXTRA_WIDTH, 0);
        height = intent.getIntExtra(EXTRA_HEIGHT, 0);

        // Builds the thumbnail loader for a 72 dp target size with a cache named thumbs limited to
        // a quarter of memory. The null check keeps an existing loader.
        if (imageLoader == null) {
            ImageCacheConfig config = new ImageCacheConfig(this, "thumbs");
            config.setMemoryCachePercent(0.25f);

            imageLoader = new ImageLoader(this, DensityUtils.dpToPx(this, 72.0f));
            imageLoader.setPlaceholder(R.drawable.default_pic);
            imageLoader.setCacheConfig(config);
        }

        // AlbumManager must be initialised before showAlbums, because both adapters query it for
        // album counts, names and images.
        AlbumManager.init(this);

        initViews();

        showAlbums();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        cameraButton = (ImageView) findViewById(R.id.camera);
        albumButton = (TextView) findViewById(R.id.album);

        // Hides the camera button when the device reports no cameras.
        if (Camera.getNumberOfCameras() == 0) {
            cameraButton.setVisibility(View.INVISIBLE);
        }

        albumList = (ListView) findViewById(R.id.albums);
        imageGrid = (GridView) findViewById(R.id.images);
    }

    /**
     * Album mode shows the album list and the camera button and hides the grid and the
     * back-to-albums button. showImages does the exact reverse.
     */
    private void showAlbums() {
        titleView.setText(R.string.album);
        albumButton.setVisibility(View.GONE);
        albumList.setVisibility(View.VISIBLE);
        albumList.setAdapter(new AlbumAdapter());
        cameraButton.setVisibility(View.VISIBLE);
        imageGrid.setVisibility(View.GONE);
    }

    private void showImages(int albumIndex) {
        LogUtils.logInfo("showImage(): " + albumIndex);

        // Loads the chosen album's images before the adapter is attached, because ImageAdapter
        // reads the images field as soon as it is set.
        images = AlbumManager.getAlbumImages(albumIndex);
        titleView.setText(R.string.select_photo);
        cameraButton.setVisibility(View.GONE);
        imageGrid.setVisibility(View.VISIBLE);
        imageGrid.setAdapter(new ImageAdapter());
        albumButton.setVisibility(View.VISIBLE);
        albumList.setVisibility(View.GONE);
    }

    public void onCameraClick(View view) {
        // Names the capture after the current time in milliseconds, so each shot gets a new jpg in
        // the root of external storage. The path is kept in a field because it is needed again
        // when the camera result arrives.
        String filePath = "" + System.currentTimeMillis();

        cameraImagePath = Environment.getExternalStorageDirectory() + File.separator + filePath + ".jpg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onAlbumClick(View view) {
        showAlbums();
    }

    public void onCloseClick(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and the selector stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // 没有拍照路径时，从返回的 Intent 中取图片
                    if (TextUtils.isEmpty(cameraImagePath)) {
                        // With no path, the bitmap in the data extra is used directly, and
                        // handleImage receives an empty path so the scale task takes its bitmap
                        // form.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        handleImage(this, cameraImagePath, bitmap);
                    } else {
                        // Otherwise the saved capture goes through the same crop step as an album
                        // pick, with the same width and height.
                        Intent clipIntent = new Intent(this, ClipImageActivity.class);
                        clipIntent.putExtra("filePath", cameraImagePath);
                        clipIntent.putExtra("width", width);
                        clipIntent.putExtra("height", height);
                        startActivityForResult(clipIntent, REQUEST_CROP);
                    }
                    break;

                case REQUEST_CROP:
                    // The crop screen returns the cropped file's path. handleImage only starts the
                    // scale task, and the activity finishes right away, so the scale callback can
                    // run after finish.
                    String filePath = data.getStringExtra("filePath");
                    handleImage(this, filePath, null);
                    finish();
                    break;
            }
        }

    }

    /**
     * Scales the picture to width by height on a background task, then updates the target chosen
     * by type on the UI thread. A non-empty filePath takes precedence and bitmap is then ignored;
     * an empty path makes the scaled bitmap come from the bitmap argument instead.
     */
    private void handleImage(final Context context, final String filePath, final Bitmap bitmap) {
        ImageScaleTask.ResultCallback resultCallback = new ImageScaleTask.ResultCallback() {
            @Override
            public void onResult(
                    final String filePath,
                    final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In the template and dish cases the scaled file path becomes the owner's
                        // foreground, and the scaled bitmap is what gets displayed.
                        switch (type) {
                            case TYPE_TEMPLATE:
                                templateTarget.owner.setForeground(filePath);
                                // For a replaceable owner, the scaled bitmap is written to the
                                // current template's file for the owner's background, and the
                                // image view updates only when the write reports back. For any
                                // other owner, the view is set at once.
                                if (templateTarget.owner.replaceable) {
                                    BitmapWriteTask.WriteCallback writeCallback = new BitmapWriteTask.WriteCallback() {
                                        @Override
                                        public void onWritten(Bitmap bitmap) {
                                            templateTarget.imageView.setImageBitmap(bitmap);
                                        }
                                    };

                                    String path = AssetsFilePathConfig.getCurTemplateImagePath(
                                            context,
                                            templateTarget.owner.background);

                                    new BitmapWriteTask(context, bitmap, path, writeCallback).start();
                                } else {
                                    templateTarget.imageView.setImageBitmap(bitmap);
                                }
                                break;

                            case TYPE_DISH:
                                dishTarget.owner.setForeground(filePath);
                                // The new image name is sent to the server only when a dish id was
                                // passed and DishCache finds that dish. The image view below is
                                // updated either way.
                                if (!TextUtils.isEmpty(dishId)) {
                                    final DishBean dish = DishCache.getDishById(dishId);
                                    if (dish != null) {
                                        dish.image_name = filePath;

                                        // Both subscribe and observe run on the io scheduler, so
                                        // handleResponse updates DishCache and the database off
                                        // the UI thread. On failure only the error is logged, and
                                        // nothing is written to the database.
                                        ZimeServer.getEditMenu().modifyMenuImage(new ModifyMenuImageRequest(dish.id, dish.image_name))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(Schedulers.io())
                                                .subscribe(new NetworkSubscriber() {
                                                    @Override
                                                    public void onResponse(Object o) {
                                                        handleResponse((ModifyMenuImageResponse) o);
                                                    }

                                                    public void handleResponse(ModifyMenuImageResponse response) {
                                                        LogUtils.logInfo(JsonUtils.toJson(response));
                                                        DishCache.updateDish(dish);
                                                        DishDBUtils.update(dbHelper, dish);
                                                    }

                                                    @Override
                                                    public void onFailure(ResponseError error) {
                                                        LogUtils.logError(error.getMessage());
                                                    }
                                                });
                                    }
                                }
                                // Uses the same write-then-display rule as the template case, with
                                // the dish owner's background choosing the target path.
                                if (dishTarget.owner.replaceable) {
                                    BitmapWriteTask.WriteCallback writeCallback = new BitmapWriteTask.WriteCallback() {
                                        @Override
                                        public void onWritten(Bitmap bitmap) {
                                            dishTarget.imageView.setImageBitmap(bitmap);
                                        }
                                    };

                                    String path = AssetsFilePathConfig.getCurTemplateImagePath(
                                            context,
                                            dishTarget.owner.background);

                                    new BitmapWriteTask(context, bitmap, path, writeCallback).start();
                                } else {
                                    dishTarget.imageView.setImageBitmap(bitmap);
                                }

                                break;

                            case TYPE_COOK_BOOK:
                                // A cover change is stored in the database right away for the
                                // cookbook being edited, with no server call.
                                cookBookTarget.coverPage.backgroundImage = filePath;
                                cookBookTarget.image.setImageBitmap(bitmap);
                                // 存入数据库
                                CookBookDBUtils.updateCookBookCover(dbHelper, CookBookInfo.getEditCookBookID(), filePath);
                                break;
                        }
                    }
                });
            }
        };

        // The old foreground is removed from the support.image ImageLoader cache, not from the
        // thumbnail loader used on this screen. Because dishTarget is checked first, the
        // template's old image stays cached whenever both statics are set.
        if (dishTarget != null) {
            String oldImage = dishTarget.owner.foreground;
            if (!TextUtils.isEmpty(oldImage)) {
                // 将旧的Bitmap从缓存中释放
                com.dortevel.menu.support.image.ImageLoader.removeBitmap(oldImage);
            }
        } else if (templateTarget != null) {
            String oldImage = templateTarget.owner.foreground;
            if (!TextUtils.isEmpty(oldImage)) {
                // 将旧的Bitmap从缓存中释放
                com.dortevel.menu.support.image.ImageLoader.removeBitmap(oldImage);
            }
        }

        // An empty path selects the bitmap constructor, as in the camera-thumbnail case. Otherwise
        // the file at filePath is decoded and scaled.
        if(TextUtils.isEmpty(filePath)) {
            new ImageScaleTask(ImageSelector.this, bitmap, width, height, resultCallback).start();
        } else {
            new ImageScaleTask(ImageSelector.this, filePath, width, height, resultCallback).start();
        }
    }

    /**
     * Shows one row per album from AlbumManager, using the position as both item and id. Tapping a
     * row switches to that album's grid.
     */
    class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return AlbumManager.getAlbumCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AlbumHolder holder;
            if (convertView == null) {
                holder = new AlbumHolder();

                convertView = getLayoutInflater().inflate(R.layout.album_item, parent, false);

                holder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
                holder.nameView = (TextView) convertView.findViewById(R.id.album_name);
                holder.countView = (TextView) convertView.findViewById(R.id.image_count);

                convertView.setTag(holder);
            } else {
                holder = (AlbumHolder) convertView.getTag();
                // A recycled row has its old thumbnail cleared, so it shows nothing until the new
                // thumbnail task calls back.
                holder.imageView.setImageBitmap(null);
            }

            // The row thumbnail is built from the album's first image, read at index 0. The
            // thumbnail task writes the result into the image view captured here.
            ImageItem firstImage = AlbumManager.getAlbumImages(position).get(0);
            final ImageView imageView = holder.imageView;
            new AlbumThumbTask(ImageSelector.this, firstImage, new AlbumThumbTask.ThumbCallback() {
                @Override
                public void onResult(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }
            }).start();
            holder.nameView.setText(AlbumManager.getAlbumName(position));
            // The count shown is the size of the album's image list. For example, an album of 12
            // images shows 12.
            holder.countView.setText(String.valueOf(AlbumManager.getAlbumImages(position).size()));
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showImages(position);
                }
            });
            return convertView;
        }

        class AlbumHolder {
            ImageView imageView;
            TextView nameView;
            TextView countView;
        }
    }

    /**
     * Grid over the images field, which showImages fills before attaching this adapter. Tapping a
     * cell sends that image's path, with the target width and height, to ClipImageActivity.
     */
    class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null) {
                holder = new ImageHolder();

                convertView = getLayoutInflater().inflate(R.layout.image_item, parent, false);

                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.position = position;

                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
                // A recycled cell is cleared before the loader displays the new item's thumbnail.
                holder.imageView.setImageBitmap(null);
                holder.position = position;
            }

            final ImageItem item = images.get(position);
            ImageView imageView = holder.imageView;
            // Loading and caching go through the shared loader configured in onCreate.
            imageLoader.display(item.path, imageView);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ImageSelector.this, ClipImageActivity.class);
                    intent.putExtra("filePath", item.path);
                    intent.putExtra("width", width);
                    intent.putExtra("height", height);
                    startActivityForResult(intent, REQUEST_CROP);
                }
            });

            return convertView;
        }

        class ImageHolder {
            ImageView imageView;
            int position;
        }
    }

}
