package com.ralnoRa.pdv;

public final class R {

    private R() {
    }

    public static final class color {
        public static final int amareloPagamento = 2131034139;
        public static final int azulPadrao = 2131034142;
        public static final int black = 2131034147;
        public static final int cinza = 2131034160;
        public static final int cinzaBotao = 2131034161;
        public static final int cinzaEscuro = 2131034162;
        public static final int laranjaPagamento = 2131034214;
        public static final int purple_200 = 2131034745;
        public static final int purple_500 = 2131034746;
        public static final int purple_700 = 2131034747;
        public static final int teal_200 = 2131034760;
        public static final int teal_700 = 2131034761;
        public static final int verdeCardProduto = 2131034764;
        public static final int verdeMonetarioBotao = 2131034765;
        public static final int verdePagamento = 2131034766;
        public static final int verdePagamentoPix = 2131034767;
        public static final int white = 2131034768;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131099792;

        private dimen() {
        }
    }

    public static final class id {
        public static final int FirstFragment = 2131230725;
        public static final int SecondFragment = 2131230733;
        public static final int action_FirstFragment_to_SecondFragment = 2131230773;
        public static final int action_SecondFragment_to_FirstFragment = 2131230774;
        public static final int alert_processo_tv_msg = 2131230796;
        public static final int card_categoria_venda = 2131230828;
        public static final int configuracao_btn_cancelar = 2131230849;
        public static final int configuracao_btn_salvar = 2131230850;
        public static final int configuracao_imprimir_nfce_direto_nao = 2131230851;
        public static final int configuracao_imprimir_nfce_direto_perguntar = 2131230852;
        public static final int configuracao_imprimir_nfce_direto_sim = 2131230853;
        public static final int configuracao_imprimir_venda_direto_nao = 2131230854;
        public static final int configuracao_imprimir_venda_direto_perguntar = 2131230855;
        public static final int configuracao_imprimir_venda_direto_sim = 2131230856;
        public static final int configuracao_transmitir_nfce_direto_nao = 2131230857;
        public static final int configuracao_transmitir_nfce_direto_perguntar = 2131230858;
        public static final int configuracao_transmitir_nfce_direto_sim = 2131230859;
        public static final int dialog_acao_concluida_ok = 2131230887;
        public static final int dialog_acao_concluida_tv = 2131230888;
        public static final int dialog_btn_acao_venda_nao = 2131230889;
        public static final int dialog_btn_acao_venda_sim = 2131230890;
        public static final int dialog_btn_acao_venda_tv_msg = 2131230891;
        public static final int dialog_btn_cliente_venda_cancelar = 2131230892;
        public static final int dialog_btn_cliente_venda_confirmar = 2131230893;
        public static final int dialog_btn_excluir_item_nao = 2131230894;
        public static final int dialog_btn_excluir_item_sim = 2131230895;
        public static final int dialog_btn_imprimir_nfce_nao = 2131230896;
        public static final int dialog_btn_imprimir_nfce_sim = 2131230897;
        public static final int dialog_btn_imprimir_venda_nao = 2131230898;
        public static final int dialog_btn_imprimir_venda_sim = 2131230899;
        public static final int dialog_btn_logout_nao = 2131230900;
        public static final int dialog_btn_logout_sim = 2131230901;
        public static final int dialog_btn_observacao_venda_cancelar = 2131230902;
        public static final int dialog_btn_observacao_venda_confirmar = 2131230903;
        public static final int dialog_btn_transmitir_nfce_nao = 2131230904;
        public static final int dialog_btn_transmitir_nfce_sim = 2131230905;
        public static final int dialog_btn_troco_invalido_ok = 2131230906;
        public static final int dialog_btn_venda_realiza_ok = 2131230907;
        public static final int dialog_erro_generico_ok = 2131230909;
        public static final int dialog_erro_generico_tv = 2131230910;
        public static final int dialog_erro_nfce_ok = 2131230911;
        public static final int dialog_erro_nfce_tv = 2131230912;
        public static final int dialog_informar_cliente_documento = 2131230913;
        public static final int dialog_informar_cliente_nome = 2131230914;
        public static final int dialog_movimento_sucesso_ok = 2131230915;
        public static final int dialog_movimento_sucesso_tv_msg = 2131230916;
        public static final int dialog_nfce_transmitida_ok = 2131230917;
        public static final int dialog_observacao_et_venda = 2131230918;
        public static final int drawer_layout = 2131230934;
        public static final int et_chave = 2131230947;
        public static final int et_url = 2131230948;
        public static final int finalizar_venda_btn_credito = 2131230957;
        public static final int finalizar_venda_btn_debito = 2131230958;
        public static final int finalizar_venda_btn_dinheiro = 2131230959;
        public static final int finalizar_venda_btn_altania = 2131230960;
        public static final int finalizar_venda_btn_pix = 2131230961;
        public static final int finalizar_venda_et_acrescimo = 2131230962;
        public static final int finalizar_venda_et_desc = 2131230963;
        public static final int finalizar_venda_et_pago = 2131230964;
        public static final int finalizar_venda_operador = 2131230965;
        public static final int finalizar_venda_tv_acrescimo = 2131230966;
        public static final int finalizar_venda_tv_desconto = 2131230967;
        public static final int finalizar_venda_tv_oper = 2131230968;
        public static final int finalizar_venda_tv_operador = 2131230969;
        public static final int finalizar_venda_tv_subtotal = 2131230970;
        public static final int finalizar_venda_tv_total = 2131230971;
        public static final int finalizar_venda_tv_troco = 2131230972;
        public static final int finalizar_venda_txt_acrescimo = 2131230973;
        public static final int finalizar_venda_txt_desconto = 2131230974;
        public static final int finalizar_venda_txt_pago = 2131230975;
        public static final int home_btn_configuracoes = 2131231000;
        public static final int home_btn_sair = 2131231001;
        public static final int home_btn_sincronizar = 2131231002;
        public static final int home_logo_empresa = 2131231003;
        public static final int home_tv_razao_cnpj = 2131231004;
        public static final int imageButton4 = 2131231013;
        public static final int item_cliente_et_cpf_cnpj = 2131231021;
        public static final int item_cliente_tv_cnpj = 2131231022;
        public static final int item_cliente_tv_razao_social = 2131231023;
        public static final int item_lista_constraint = 2131231024;
        public static final int item_lista_venda_tv_descricao = 2131231025;
        public static final int item_lista_venda_tv_qtd = 2131231026;
        public static final int item_lista_venda_tv_total = 2131231027;
        public static final int item_lista_venda_tv_unid = 2131231028;
        public static final int item_produto_cod = 2131231029;
        public static final int item_produto_preco = 2131231030;
        public static final int item_produto_prod = 2131231031;
        public static final int item_venda_linear_horizontal = 2131231033;
        public static final int linearLayout = 2131231044;
        public static final int linearLayout_simg = 2131231045;
        public static final int lista_cliente_et_razao = 2131231048;
        public static final int lista_cliente_item_cv = 2131231049;
        public static final int lista_cliente_tv_cnpj_cpf = 2131231050;
        public static final int lista_cliente_tv_razao = 2131231051;
        public static final int lista_clientes_btn_cancelar = 2131231052;
        public static final int lista_clientes_btn_pesquisar = 2131231053;
        public static final int lista_clientes_recycler_view = 2131231054;
        public static final int lista_clientes_tv_cnpj = 2131231055;
        public static final int lista_clientes_tv_razao = 2131231056;
        public static final int lista_produtos_btn_cancelar = 2131231057;
        public static final int lista_produtos_btn_pesquisar = 2131231058;
        public static final int lista_produtos_et_pesquisa_categoria = 2131231059;
        public static final int lista_produtos_et_pesquisa_codigo = 2131231060;
        public static final int lista_produtos_et_pesquisa_produto = 2131231061;
        public static final int lista_produtos_recycler_view = 2131231062;
        public static final int lista_produtos_tv_codigo = 2131231063;
        public static final int lista_produtos_tv_pesquisa_categoria = 2131231064;
        public static final int lista_produtos_tv_pesquisa_codigo = 2131231065;
        public static final int lista_produtos_tv_pesquisa_produto = 2131231066;
        public static final int lista_produtos_tv_preco = 2131231067;
        public static final int lista_produtos_tv_produto = 2131231068;
        public static final int listagem_cliente_tv_titulo = 2131231069;
        public static final int movimento_abrir_btn_cancelar = 2131231108;
        public static final int movimento_abrir_btn_salvar = 2131231109;
        public static final int movimento_abrir_et_data_inicio = 2131231110;
        public static final int movimento_abrir_oper = 2131231111;
        public static final int nav_cancelar_nfce = 2131231135;
        public static final int nav_cancelar_venda = 2131231136;
        public static final int nav_config = 2131231137;
        public static final int nav_fechar_movimento = 2131231139;
        public static final int nav_graph = 2131231140;
        public static final int nav_home = 2131231141;
        public static final int nav_home_venda = 2131231142;
        public static final int nav_reimprimir_nfce = 2131231144;
        public static final int nav_reimprimir_venda = 2131231145;
        public static final int nav_sair = 2131231146;
        public static final int nav_sincronizar = 2131231147;
        public static final int nav_venda = 2131231148;
        public static final int navigationView = 2131231149;
        public static final int progressBar = 2131231189;
        public static final int rg_nfce = 2131231196;
        public static final int teclado_num_0 = 2131231295;
        public static final int teclado_num_1 = 2131231296;
        public static final int teclado_num_10 = 2131231297;
        public static final int teclado_num_100 = 2131231298;
        public static final int teclado_num_150 = 2131231299;
        public static final int teclado_num_2 = 2131231300;
        public static final int teclado_num_20 = 2131231301;
        public static final int teclado_num_200 = 2131231302;
        public static final int teclado_num_3 = 2131231303;
        public static final int teclado_num_4 = 2131231304;
        public static final int teclado_num_5 = 2131231305;
        public static final int teclado_num_50 = 2131231306;
        public static final int teclado_num_6 = 2131231307;
        public static final int teclado_num_7 = 2131231308;
        public static final int teclado_num_8 = 2131231309;
        public static final int teclado_num_9 = 2131231310;
        public static final int teclado_num_apagar = 2131231311;
        public static final int teclado_num_c = 2131231312;
        public static final int teclado_num_virgula = 2131231313;
        public static final int teclado_obs = 2131231314;
        public static final int terminal_btn_confirmar = 2131231315;
        public static final int textView = 2131231323;
        public static final int textView10 = 2131231324;
        public static final int textView11 = 2131231325;
        public static final int textView13 = 2131231326;
        public static final int textView14 = 2131231327;
        public static final int textView16 = 2131231328;
        public static final int textView17 = 2131231329;
        public static final int textView18 = 2131231330;
        public static final int textView19 = 2131231331;
        public static final int textView2 = 2131231332;
        public static final int textView20 = 2131231333;
        public static final int textView21 = 2131231334;
        public static final int textView22 = 2131231335;
        public static final int textView23 = 2131231336;
        public static final int textView24 = 2131231337;
        public static final int textView25 = 2131231338;
        public static final int textView26 = 2131231339;
        public static final int textView27 = 2131231340;
        public static final int textView28 = 2131231341;
        public static final int textView29 = 2131231342;
        public static final int textView2_simg = 2131231343;
        public static final int textView3 = 2131231344;
        public static final int textView30 = 2131231345;
        public static final int textView31 = 2131231346;
        public static final int textView32 = 2131231347;
        public static final int textView33 = 2131231348;
        public static final int textView34 = 2131231349;
        public static final int textView35 = 2131231350;
        public static final int textView36 = 2131231351;
        public static final int textView37 = 2131231352;
        public static final int textView38 = 2131231353;
        public static final int textView39 = 2131231354;
        public static final int textView4 = 2131231355;
        public static final int textView40 = 2131231356;
        public static final int textView41 = 2131231357;
        public static final int textView5 = 2131231358;
        public static final int textView6 = 2131231359;
        public static final int textView7 = 2131231360;
        public static final int textView8 = 2131231361;
        public static final int tipo_dispositivo = 2131231372;
        public static final int tv_chave = 2131231388;
        public static final int tv_dispositivo = 2131231389;
        public static final int tv_url = 2131231390;
        public static final int tv_venda_concluida_troco = 2131231391;
        public static final int tv_venda_titulo = 2131231392;
        public static final int tv_versao = 2131231393;
        public static final int venda_btn_busca_cliente_af = 2131231399;
        public static final int venda_btn_busca_cliente_gl = 2131231400;
        public static final int venda_btn_busca_cliente_mr = 2131231401;
        public static final int venda_btn_busca_cliente_sz = 2131231402;
        public static final int venda_btn_buscar_cliente = 2131231403;
        public static final int venda_btn_exibir_itens = 2131231404;
        public static final int venda_btn_finalizar_venda = 2131231405;
        public static final int venda_categoria_item_tv_titulo = 2131231406;
        public static final int venda_cv_itens = 2131231407;
        public static final int venda_frame_clientes = 2131231408;
        public static final int venda_item_categoria_cv = 2131231409;
        public static final int venda_item_cliente_card = 2131231410;
        public static final int venda_item_cliente_cv = 2131231411;
        public static final int venda_item_cliente_doc = 2131231412;
        public static final int venda_item_cliente_nome = 2131231413;
        public static final int venda_item_iv_produto = 2131231414;
        public static final int venda_item_lista_produto_cv = 2131231415;
        public static final int venda_item_produto_cl_imagem = 2131231416;
        public static final int venda_item_produto_cl_sem_imagem = 2131231417;
        public static final int venda_item_produto_cv = 2131231418;
        public static final int venda_item_produto_tv_nome_produto_simg = 2131231419;
        public static final int venda_item_produto_tv_preco = 2131231420;
        public static final int venda_item_produto_tv_preco_simg = 2131231421;
        public static final int venda_lista_rv_itens = 2131231422;
        public static final int venda_logo_empresa = 2131231423;
        public static final int venda_recycler_categoria = 2131231424;
        public static final int venda_recycler_clientes = 2131231425;
        public static final int venda_recycler_produtos = 2131231426;
        public static final int venda_tv_acrescimo = 2131231427;
        public static final int venda_tv_desconto = 2131231428;
        public static final int venda_tv_subtotal = 2131231429;
        public static final int venda_tv_total = 2131231430;

        private id() {
        }
    }

    public static final class drawable {
        public static final int borda_cliente = 2131165306;
        public static final int btn_border_teclado = 2131165307;
        public static final int btn_home_barcode = 2131165312;
        public static final int btn_home_barcode_altania = 2131165313;
        public static final int btn_home_cliente = 2131165314;
        public static final int btn_home_cliente_altania = 2131165315;
        public static final int btn_home_configuracoes = 2131165316;
        public static final int btn_home_configuracoes_altania = 2131165317;
        public static final int btn_home_produto = 2131165318;
        public static final int btn_home_produto_altania = 2131165319;
        public static final int btn_home_refresh = 2131165320;
        public static final int btn_home_refresh_altania = 2131165321;
        public static final int btn_home_sair = 2131165322;
        public static final int btn_home_sair_altania = 2131165323;
        public static final int btn_home_venda = 2131165324;
        public static final int btn_home_venda_altania = 2131165325;
        public static final int buscar = 2131165330;
        public static final int buscar_cliente_lg = 2131165331;
        public static final int buscar_cliente_md = 2131165332;
        public static final int cancelar = 2131165333;
        public static final int card_customizado_item_produto = 2131165334;
        public static final int carta_lg_branco = 2131165335;
        public static final int cartao_lg_branco_md = 2131165336;
        public static final int cartao_lg_preto = 2131165337;
        public static final int cartao_lg_preto_md = 2131165338;
        public static final int cliente = 2131165339;
        public static final int finalizar_lg = 2131165345;
        public static final int finalizar_lg_white = 2131165346;
        public static final int finalizar_md = 2131165347;
        public static final int finalizar_md_white = 2131165348;
        public static final int ic_launcher_background = 2131165353;
        public static final int ic_launcher_foreground = 2131165354;
        public static final int ic_ok = 2131165362;
        public static final int imprimir_nfce_lg = 2131165364;
        public static final int imprimir_nfce_md = 2131165365;
        public static final int imprimir_venda_lg = 2131165366;
        public static final int imprimir_venda_md = 2131165367;
        public static final int input_personalizado = 2131165368;
        public static final int linha_divisoria = 2131165369;
        public static final int lista_itens_lg = 2131165370;
        public static final int lista_itens_md = 2131165371;
        public static final int menu_atualizar = 2131165393;
        public static final int menu_barcode = 2131165394;
        public static final int menu_cancelar_nfce = 2131165395;
        public static final int menu_cancelar_venda = 2131165396;
        public static final int menu_cliente = 2131165397;
        public static final int menu_config = 2131165398;
        public static final int menu_home = 2131165399;
        public static final int menu_logout = 2131165400;
        public static final int menu_movimento = 2131165401;
        public static final int menu_produto = 2131165402;
        public static final int menu_reimprimir_nfce = 2131165403;
        public static final int menu_reimprimir_venda = 2131165404;
        public static final int menu_usuario = 2131165405;
        public static final int menu_venda = 2131165406;
        public static final int ok = 2131165457;
        public static final int pgt_dinheiro = 2131165458;
        public static final int pgt_dinheiro_md = 2131165459;
        public static final int pix = 2131165460;
        public static final int pix_md = 2131165461;
        public static final int produtos = 2131165462;
        public static final int sincronizar = 2131165463;
        public static final int venda = 2131165467;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_configuracao = 2131427356;
        public static final int activity_configuracao_altania = 2131427357;
        public static final int activity_dialog_acao_concluida = 2131427358;
        public static final int activity_dialog_acao_venda = 2131427359;
        public static final int activity_dialog_confirmar_nfce = 2131427360;
        public static final int activity_dialog_erro_generico = 2131427361;
        public static final int activity_dialog_erro_nfce = 2131427362;
        public static final int activity_dialog_excluir_item = 2131427363;
        public static final int activity_dialog_imprimir_nfce = 2131427364;
        public static final int activity_dialog_imprimir_venda = 2131427365;
        public static final int activity_dialog_informar_cliente = 2131427366;
        public static final int activity_dialog_logout = 2131427367;
        public static final int activity_dialog_movimento_sucesso = 2131427368;
        public static final int activity_dialog_nfce_transmitida = 2131427369;
        public static final int activity_dialog_observacao_venda = 2131427370;
        public static final int activity_dialog_troco_invalido = 2131427371;
        public static final int activity_dialog_venda_concluida = 2131427372;
        public static final int activity_finalizar_venda = 2131427373;
        public static final int activity_finalizar_venda_altania = 2131427374;
        public static final int activity_home = 2131427375;
        public static final int activity_home_altania = 2131427376;
        public static final int activity_item_lista_venda = 2131427377;
        public static final int activity_item_lista_venda_altania = 2131427378;
        public static final int activity_lista_cliente_item = 2131427379;
        public static final int activity_lista_clientes = 2131427380;
        public static final int activity_lista_produto_item = 2131427381;
        public static final int activity_lista_produtos = 2131427382;
        public static final int activity_main = 2131427383;
        public static final int activity_movimento_abrir = 2131427384;
        public static final int activity_movimento_abrir_altania = 2131427385;
        public static final int activity_venda = 2131427386;
        public static final int activity_venda_altania = 2131427387;
        public static final int activity_venda_item_categoria = 2131427388;
        public static final int activity_venda_item_categoria_altania = 2131427389;
        public static final int activity_venda_item_cliente = 2131427390;
        public static final int activity_venda_item_cliente_altania = 2131427391;
        public static final int activity_venda_item_produto = 2131427392;
        public static final int activity_venda_item_produto_altania = 2131427393;
        public static final int alert_processo = 2131427394;
        public static final int header_menu = 2131427411;
        public static final int spinner_dropbox = 2131427472;
        public static final int spinner_item = 2131427473;
        public static final int spinner_item_dispositivo = 2131427474;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main_menu = 2131558400;
        public static final int main_menu_venda = 2131558401;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131689472;

        private navigation() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820572;
        public static final int app_version = 2131820573;
        public static final int first_fragment_label = 2131820590;
        public static final int hello_first_fragment = 2131820591;
        public static final int hello_second_fragment = 2131820592;
        public static final int menu_close = 2131820629;
        public static final int menu_open = 2131820630;
        public static final int next = 2131820695;
        public static final int previous = 2131820701;
        public static final int second_fragment_label = 2131820706;
        public static final int text_exit = 2131820710;
        public static final int title_activity_venda_item_categoria = 2131820711;
        public static final int url_default = 2131820712;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131886089;
        public static final int AppTheme_AppBarOverlay = 2131886090;
        public static final int AppTheme_NoActionBar = 2131886091;
        public static final int AppTheme_PopupOverlay = 2131886092;
        public static final int Theme_Pdv = 2131886694;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017153;
        public static final int file_paths = 2132017154;
        public static final int network_security_config = 2132017155;

        private xml() {
        }
    }
}
