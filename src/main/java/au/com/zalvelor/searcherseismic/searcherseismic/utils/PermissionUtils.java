package au.com.zalvelor.searcherseismic.searcherseismic.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Valida se uma permissão já foi dada
     */
    public static boolean validate(Activity activity, int requestCode, String... permissions) {
        List<String> list = new ArrayList<>();
        // Varre as permissões passadas por parâmetro
        for (String permission : permissions) {
            // Verifica se já existe a permissão
            boolean ok = (ContextCompat.checkSelfPermission(activity,permission)
                    == PackageManager.PERMISSION_GRANTED);
            if (!ok) {
                list.add(permission);
            }
        }
        if (list.isEmpty()) {
            // Tudo foi dado
            return true;
        }

        // Caso contrário, passo se pedir autorização ao usuário
        String[] newPermissions = new String[list.size()];
        list.toArray(newPermissions);

        ActivityCompat.requestPermissions(activity, newPermissions, requestCode);
        return false;
    }
}
