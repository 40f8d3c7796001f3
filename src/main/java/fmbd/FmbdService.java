/*
 * Runs as a started Service that keeps a single static FmbdDialog and a file cache of the station
 * list. On intents with "from" set to "radio", "show" reloads OnlineFmManager.FmbdBeans from
 * fmbd/fmbd.txt when the list is empty, starts login, creates the dialog once and shows it, while
 * "hide" hides it. save_list writes the list to that file as text, and writeFmbd then downloads
 * each logo to <id>.bmp in the same folder on a background thread. FmbdPath is static state:
 * writeFmbd and readFile set it, and MyFmbdAdapter reads it to find the logos.
 */
package fmbd;

import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.valdetra.onlineradio.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import manager.OnlineFmManager;

public class FmbdService extends Service {
    /**
     * Null until the first "show" intent, and reused after that.
     */
    public static FmbdDialog Fmbd;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Redraws the list and shows the dialog again. It calls Fmbd without a null check, so it must
     * come after at least one "show".
     */
    public static void updata_list(){
        Fmbd.refreshList();
    }


    /**
     * Serialises stations as "id,city,logo,name,rate|" per record. For example, two stations give
     * "1,A,u1,N1,98.1|2,A,u2,N2,101.5|". A comma inside the name is read back as part of it; a comma
     * in another field or a '|' would shift the fields when the file is read back.
     */
    public static void save_list(){

        // An empty list leaves this string empty. The saved file is then empty, readFile returns
        // null for it, and read_list leaves FmbdBeans as it was.
        String str_Fmbd = "";
        for (int i = 0; i < OnlineFmManager.FmbdBeans.size(); i++) {
            str_Fmbd = str_Fmbd + OnlineFmManager.FmbdBeans.get(i).getId() + "," + OnlineFmManager.FmbdBeans.get(i).getCity() + "," + OnlineFmManager.FmbdBeans.get(i).getLogo() + "," + OnlineFmManager.FmbdBeans.get(i).getName() + "," + OnlineFmManager.FmbdBeans.get(i).getRate() + "|";
        }

        if (str_Fmbd != null) {
            try {
                writeFmbd(str_Fmbd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Null until writeFmbd or readFile finds external storage mounted. If it is still null,
     * MyFmbdAdapter uses the current directory in its place.
     */
    public static File FmbdPath;
    /**
     * 将字符串写入到文本文件中
     */
    public static void writeFmbd(String strcontent) throws IOException {
        Log.d("fmbd4", " ** writeFmbd String = " + strcontent);

        // When external storage is not mounted, nothing is written, no logos are fetched and no
        // error is raised.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 取得sdcard文件路径
            FmbdPath = new File(Environment.getExternalStorageDirectory()
                    + "/fmbd");
            Log.d("fmbd4", " ** 11 writeFmbd FmbdPath.getPath = " + FmbdPath.getPath()+ "  FmbdPath.exists = " + FmbdPath.exists());
            if (!FmbdPath.exists()) {
                FmbdPath.mkdirs();
            }

            File file = new File(FmbdPath,"fmbd.txt");
            // Every save replaces the whole file, so no records from an earlier list remain.
            if (file.exists()) {
                file.delete();
            }
            //if file doesnt exists, then create it

            File FmbdPath_f = new File(FmbdPath, "fmbd.txt");
            Log.d("fmbd4", " ** 33 writeFmbd FmbdPath.getPath = " + FmbdPath_f.getPath()+ "  file.exists = " + FmbdPath_f.exists());
            FileOutputStream outStream1 = new FileOutputStream(FmbdPath_f);
            // Writes in UTF-8, the same encoding readFile reads with.
            OutputStreamWriter writer = new OutputStreamWriter(outStream1,"utf-8");
            writer.write(strcontent);//写入文本到file里面
            writer.close();
            outStream1.close();

            // Starts only after the text file is closed, so the list is on disk before any logo is
            // fetched.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (FmbdlistBean bean : OnlineFmManager.FmbdBeans) {
                        String path = bean.getLogo();
                        try {
                            File file1 = new File(FmbdPath, bean.getId()+".bmp");
                            // isInFolder skips any id that would resolve outside the folder, such
                            // as one containing "../".
                            if (!isInFolder(FmbdPath, file1)) {
                                continue;
                            }
                            URL url = new URL(path);
                            InputStream inputStream = url.openStream();
                            // The decoded bitmap is thrown away. The URL is then opened again so
                            // the byte copy starts from the first byte.
                            BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            inputStream = url.openStream();

                            FileOutputStream outputStream = null;
                            try {
                                outputStream = new FileOutputStream(file1);
                                int hasRead = 0;
                                // Copies one byte at a time with no conversion, so the .bmp file
                                // holds exactly the bytes the server sent.
                                while ((hasRead = inputStream.read()) != -1) {
                                    outputStream.write(hasRead);
                                }
                            } finally {
                                if (outputStream != null) outputStream.close();
                                inputStream.close();
                            }
                            // Sent once for each logo that is saved, as a service start aimed at
                            // the package set on the intent.
                            Intent intent = new Intent("com.valdetra.radio.relogo");//创建Intent对象
                            intent.setPackage("com.valdetra.radio");
                            MyApplication.getInstance().startService(intent);
                            Log.d("fmbd4", " ** startService com.valdetra.radio.relogo");

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }

    private static boolean isInFolder(File base, File file) throws IOException {
        // The trailing separator means a sibling such as fmbd2/x does not count as being inside
        // fmbd. A canonicalisation failure throws, and the catch in the thread then skips that
        // station.
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    public static void read_list(){

        // Replaces FmbdBeans only when readFile returns content. A missing, empty or unreadable
        // file leaves the in-memory list untouched.
        String str_Fmbd = readFile();
        Log.d("fmbd2", "  0000  read_list str_Fmbd = " + str_Fmbd);
        if (str_Fmbd!=null){
            OnlineFmManager.FmbdBeans.clear();
            // Splitting "1,A,u1,N1,98.1|2,A,u2,N2,101.5|" gives two records, because split drops
            // the empty string after the final '|'.
            List<String> arraylistFmbd = Arrays.asList(str_Fmbd.split("\\|"));
            Log.d("fmbd2", "  111  read_list arraylistFmbd = " + arraylistFmbd.size()  + " arraylistFmbd(0) =" + arraylistFmbd.get(0));
            for (String StrFm : arraylistFmbd) {
                // Each record has five comma-separated fields; a shorter one is skipped. Commas past
                // the fourth field belong to the name, as the rate is always the last field.
                List<String> listFmbd = Arrays.asList(StrFm.split("\\,", -1));
                if (listFmbd.size() < 5) {
                    continue;
                }
                Log.d("fmbd2", "  222  read_list arraylistFmbd = " + arraylistFmbd.size() + " StrFm =" + StrFm +  " listFmbd(0) = " + listFmbd.get(0));
                FmbdlistBean bean = new FmbdlistBean();
                bean.setId(listFmbd.get(0));
                bean.setCity(listFmbd.get(1));
                bean.setLogo(listFmbd.get(2));
                // For "1,A,u,Rock,Pop,99.0" the six fields give the name "Rock,Pop" and the rate
                // "99.0". With the -1 limit, empty fields are kept, so "1,A,,N,98.1" still has
                // five fields and an empty logo.
                bean.setName(TextUtils.join(",", listFmbd.subList(3, listFmbd.size() - 1)));
                bean.setRate(listFmbd.get(listFmbd.size() - 1));
                OnlineFmManager.FmbdBeans.add(bean);
            }
            // FmbdCity comes from the first parsed record. If no record parsed, the list stays
            // cleared and FmbdCity keeps its old value.
            if (OnlineFmManager.FmbdBeans.size()>=1){
                OnlineFmManager.FmbdCity = OnlineFmManager.FmbdBeans.get(0).getCity();
            }
            Log.d("fmbd2", " -- *1* -- read_list OnlineFmManager.FmbdBeans.size = " + OnlineFmManager.FmbdBeans.size() + " OnlineFmManager.FmbdBeans(0) = " + (OnlineFmManager.FmbdBeans.size() > 0 ? OnlineFmManager.FmbdBeans.get(0).getName() : null));
        }
    }

    /**
     * 读取文本文件中的内容
     */
    public static String readFile() {
        // Returns null when the file is missing, empty or unreadable. Lines are joined with no
        // separator; save_list writes no newlines, so a saved list reads back whole.
        String strcontent =null;
        try {
            // When storage is not mounted, the previous FmbdPath is used. If that is null too, the
            // log line below throws, the catch prints the error, and null is returned.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // 取得sdcard文件路径
                FmbdPath = new File(Environment.getExternalStorageDirectory()
                        + "/fmbd");
            }
            File f = new File(FmbdPath, "fmbd.txt");
            Log.d("fmbd2", "  001  readFile f = " + f.getPath()+ " FmbdPath = "+FmbdPath.getPath());
            //判断文件是否存在
            if(f.isFile()&&f.exists()){
                Log.d("fmbd2", "  002 ** readFile f = " + f.getPath());
                InputStreamReader read = new InputStreamReader(
                        new FileInputStream(f), "utf-8");//考虑到编码格式
                BufferedReader bufferedReader = new BufferedReader(read);
                String lineTxt = null;
                while((lineTxt = bufferedReader.readLine()) != null){
                    strcontent = strcontent == null ? lineTxt : strcontent + lineTxt;
                }
                read.close();
            }
        } catch (Exception e) {
            System.out.println("读取文件内容操作出错");
            e.printStackTrace();
        }
        return strcontent;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart's null intent and intents without "from" are ignored. "hide" keeps the
        // dialog instance, so a later "show" reuses it.
        if(intent != null && intent.hasExtra("from")) {
            String str_from = intent.getStringExtra("from");
            String str_data = intent.getStringExtra("data");
            if(str_from.equals("radio")) {
                Log.d("fmbd2", "  0000  str_from == radio  FmbdBeans.size" +OnlineFmManager.FmbdBeans.size());
                if("show".equals(str_data)){
                    // The file is read only when the in-memory list is empty, so a list already
                    // held in memory takes priority over the cached one.
                    if (OnlineFmManager.FmbdBeans.size()<=0){
                        read_list();
                    }
                    OnlineFmManager.getIntances().LogingFmbd();

                    if (Fmbd == null) {
                        Fmbd = new FmbdDialog(this);
                    }
                    Fmbd.popShow();
                } else if("hide".equals(str_data)) {
                    if (Fmbd != null) Fmbd.hide();
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
